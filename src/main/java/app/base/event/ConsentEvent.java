/*
 * Event carrying one mutable boolean, read through getEnabled.
 */
package app.base.event;

public class ConsentEvent {

    public boolean enabled;

    public ConsentEvent(boolean enabled){
        this.enabled = enabled;}

    public boolean getEnabled() {
        return enabled;
    }
}
