/*
 * Empty marker type with no fields and a constructor that does nothing.
 */
package app.model.state;

public class CacheState {
    public CacheState() {
    }
}
