/*
 * No fields or behaviour; an instance says nothing beyond its class.
 */
package app.stubs.second;

public class MessageSentEvent {
}
