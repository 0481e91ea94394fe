/*
 * Empty type with no members, built only through Java's implicit default constructor.
 */
package app.model.state;

public class EmptyConfig {
}
