/*
 * Carries one ad timing update: the ad break format, a name, playback position and duration as
 * doubles, an index and a URL. All of them are fixed at construction, and AdTimeListener.onAdTime
 * receives this type.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;
import app.media.player.core.model.ads.AdFormat;

public class AdTimeEvent extends PlayerEvent {
    public final AdFormat adBreak;
    public final String name;
    public final double position;
    public final double duration;
    public final int index;
    public final String url;

    public AdTimeEvent(PlayerContext playerContext, AdFormat adBreak, String name, double position, double duration, int index, String url) {
        super(playerContext);
        this.adBreak = adBreak;
        this.name = name;
        this.position = position;
        this.duration = duration;
        this.index = index;
        this.url = url;
    }

    public double getPosition() {
        return this.position;
    }

    public double getDuration() {
        return this.duration;
    }
}
