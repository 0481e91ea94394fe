/*
 * Holds no fields or methods; only its type carries meaning.
 */
package app.labels;

public class LogoutEvent {

}
