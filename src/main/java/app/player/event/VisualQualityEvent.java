/*
 * Reports a visual quality state in three parts: whether selection is AUTO or MANUAL, which of
 * four sources produced it, and the QualityLevel itself. All three are set once in the
 * constructor, and VisualQualityListener.onVisualQuality receives this type.
 */
package app.player.event;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import app.player.sdk.core.PlayerContext;

/**
 * Declared final, so a differently shaped quality event has to wrap this class rather than extend
 * it.
 */
public final class VisualQualityEvent extends PlayerEvent {
    public enum QualityMode {
        AUTO,
        MANUAL
    }

    public enum QualitySource {
        INITIAL,
        AUTO,
        API,
        UNKNOWN
    }

    public final QualityMode mode;

    public final QualitySource source;

    public final QualityLevel quality;

    public VisualQualityEvent(PlayerContext playerContext, QualityMode mode, QualitySource source, QualityLevel quality) {
        super(playerContext);
        this.mode = mode;
        this.source = source;
        this.quality = quality;
    }

    public final QualityMode getMode() {
        return this.mode;
    }

    public final QualityLevel getQuality() {
        return this.quality;
    }

    public final QualitySource getSource() {
        return this.source;
    }

}
