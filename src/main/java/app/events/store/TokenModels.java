/*
 * Empty marker type with no fields and a constructor that does nothing.
 */
package app.events.store;

public class TokenModels {
    public TokenModels() {
    }
}
