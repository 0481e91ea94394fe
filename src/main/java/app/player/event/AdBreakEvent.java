/*
 * Immutable ad-break notification. It carries an id, the MediaItem2 being left (source) and the
 * one being entered (target), a message, the AdScheduleBase reason and the PlayTrigger that
 * started the break. Only target has a getter; the other values are read through public final
 * fields.
 */
package app.player.event;

public class AdBreakEvent extends PlayerEvent {

    public final String id;
    public final app.player.sdk.core.MediaItem2 source;
    public final app.player.sdk.core.MediaItem2 target;

    public final String message;
    public final AdScheduleBase reason;
    public final PlayTrigger trigger;

    public AdBreakEvent(app.player.sdk.core.PlayerContext context, String id, app.player.sdk.core.MediaItem2 source, app.player.sdk.core.MediaItem2 target, String message, AdScheduleBase reason, PlayTrigger trigger) {

        super(context);
        this.id = id;
        this.source = source;
        this.target = target;
        this.message = message;
        this.reason = reason;
        this.trigger = trigger;
    }

    public app.player.sdk.core.MediaItem2 getTarget() {
        return target;
    }
}
