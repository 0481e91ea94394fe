/*
 * ErrorEvent variant built from a message alone or from a message plus an integer code.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class ErrorMessageEvent2 extends ErrorEvent {
    public ErrorMessageEvent2(PlayerContext playerContext, String message) {
        // Without an explicit code, -1 fills the error-code slot; both constructors pass null as
        // the third argument.
        super(playerContext, message, null, -1);
    }

    public ErrorMessageEvent2(PlayerContext playerContext, String message, int errorCode) {
        super(playerContext, message, null, errorCode);
    }
}
