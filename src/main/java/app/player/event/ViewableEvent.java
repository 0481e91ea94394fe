/*
 * Carries one boolean viewable flag, readable through the field or getViewable, and delivered to
 * ViewableListener.onViewable.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class ViewableEvent extends PlayerEvent {

    public final boolean viewable;

    public ViewableEvent(PlayerContext playerContext, boolean viewable) {
        super(playerContext);
        this.viewable = viewable;
    }

    public boolean getViewable() {
        return this.viewable;
    }
}
