/*
 * Carries one int index, with no range check, through a field or through getIndex.
 */
package app.player.event;

public class IndexEvent extends PlayerEvent {

    public final int index;

    public IndexEvent(app.player.sdk.core.PlayerContext context, int index) {

        super(context);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
