/*
 * Each create call builds one new AdEventTracker, ClickTracker, AdImpressionTracker and
 * PlayerStateEvent and hands them, in that constructor order, to a new PlayerFacade; nothing is
 * cached between calls.
 */
package app.player;

import app.player.AdEventTracker;
import app.json.AdImpressionTracker;
import app.player.ClickTracker;
import app.json.PlayerFacade;
import app.player.PlayerStateEvent;

/**
 * Creates the player facade together with its parts.
 */
public final class PlayerModuleFactory {

  public static PlayerFacade create() {
    AdEventTracker adEventTracker = new AdEventTracker();
    ClickTracker clickTracker = new ClickTracker();
    AdImpressionTracker adImpressionTracker = new AdImpressionTracker();
    PlayerStateEvent playerEventMapper = new PlayerStateEvent();
    return new PlayerFacade(adEventTracker, clickTracker, adImpressionTracker, playerEventMapper);
  }
}
