/*
 * Declares an empty final class with no members.
 */
package app.player.util;

public final class Constants {
}
