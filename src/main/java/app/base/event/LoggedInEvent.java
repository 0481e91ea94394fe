/*
 * Marker event with no data; BaseActivity.onLogged opens MainActivity on receipt.
 */
package app.base.event;

public class LoggedInEvent {
}
