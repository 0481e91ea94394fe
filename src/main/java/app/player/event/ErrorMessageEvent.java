/*
 * Describes an error by type, message and a line/column position. Only the message has a getter;
 * the type and the position are read through public final fields.
 */
package app.player.event;

public class ErrorMessageEvent extends PlayerEvent {

    public final String type;
    public final String message;
    public final int line;
    public final int column;

    public ErrorMessageEvent(app.player.sdk.core.PlayerContext context, String type, String message, int line, int column) {
        super(context);
        this.type = type;
        this.message = message;
        this.line = line;
        this.column = column;
    }

    public String getMessage() {
        return message;
    }
}
