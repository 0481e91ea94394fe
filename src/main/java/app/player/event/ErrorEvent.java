/*
 * Error notification holding a message, the causing Exception and an integer code. Unlike most
 * events here, its fields are private and are read only through getters.
 */
package app.player.event;

public class ErrorEvent extends PlayerEvent {

    private final String message;
    private final Exception exception;
    /**
     * The code is passed through unchanged; this class gives it no meaning.
     */
    private final int errorCode;

    public ErrorEvent(app.player.sdk.core.PlayerContext context, String message, Exception exception, int errorCode) {
        super(context);

        this.message = message;
        this.exception = exception;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }
}
