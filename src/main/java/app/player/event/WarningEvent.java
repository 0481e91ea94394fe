/*
 * Warning notification with a message and an int code. Both are public final fields and are also
 * available through getters.
 */
package app.player.event;

public class WarningEvent extends PlayerEvent {

    public final String message;
    public final int code;

    public WarningEvent(app.player.sdk.core.PlayerContext context, String message, int code) {

        super(context);
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
