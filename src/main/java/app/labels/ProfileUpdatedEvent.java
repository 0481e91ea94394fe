/*
 * Empty class with no state; receivers can only react to its type.
 */
package app.labels;

public class ProfileUpdatedEvent {

}
