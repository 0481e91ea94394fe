/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package app.player.event;

public interface EventMarker {
}
