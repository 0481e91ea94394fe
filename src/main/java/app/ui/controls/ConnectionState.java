package app.ui.controls;

/**
 * Enumeration of connection states.
 */
public enum ConnectionState {
    /**
     * Connection is in-flight.
     */
    CONNECTING,

    /**
     * Connection was successfully made.
     */
    CONNECTED,

    /**
     * Connection encountered an error.
     */
    ERROR,

    /**
     * Connection was closed.
     */
    DISCONNECTED;
}
