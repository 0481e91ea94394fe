/*
 * Event carrying one mutable boolean, read through isFlag.
 */
package app.base.event;

public class ActiveEvent {

    public boolean flag;


    public ActiveEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
