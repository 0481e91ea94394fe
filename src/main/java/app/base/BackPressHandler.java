/*
 * Callback for back presses; returning true stops BaseActivity's default back handling.
 */
package app.base;

public interface BackPressHandler
{
    boolean onBackPressed ();
}
