/*
 * Declares an empty public class that adds no fields or methods.
 */
package app.community.events;

public class NewMessagesEvent {
}
