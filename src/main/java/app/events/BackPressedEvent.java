package app.events;

/**
 * No data; ShowActivity posts it when the back key is pressed.
 */
public class BackPressedEvent {
}
