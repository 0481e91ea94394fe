/*
 * Carries one boolean, readable via the field or getFlag; FullscreenListener.onFullscreen takes
 * this type.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class FlagEvent2 extends PlayerEvent {
    public final boolean flag;

    public FlagEvent2(PlayerContext playerContext, boolean flag) {
        super(playerContext);
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
