/*
 * Declares an empty public class that adds no fields or methods.
 */
package app.stubs.second;

public class StubSix {
}
