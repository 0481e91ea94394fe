/*
 * Carries no data; the class type alone is the whole message.
 */
package app.labels;

public class DeleteAccountEvent {
}
