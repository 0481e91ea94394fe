package app.player.event;

public class LabelEvent extends PlayerEvent {

    /**
     * Key and value are stored as passed; either may be null.
     */
    public final String key;
    public final String value;

    public LabelEvent(app.player.sdk.core.PlayerContext context, String key, String value) {
        super(context);

        this.key = key;
        this.value = value;
    }
}
