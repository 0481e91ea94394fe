/*
 * Immutable event carrying one token string, read through getToken.
 */
package app.base.event;

public class TokenEvent {

    public final String token;

    public TokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
