/*
 * Delivers a caption list together with the index of the selected entry.
 */
package app.player.event;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

public class CaptionsEvent extends PlayerEvent {

    public final List<Caption> captions;
    /**
     * The index is never checked against the list size, so it may be negative or out of range;
     * bounds-check it before calling captions.get.
     */
    public final int selectedIndex;

    public CaptionsEvent(app.player.sdk.core.PlayerContext context, List<Caption> captions, int selectedIndex) {

        super(context);
        this.captions = captions;
        this.selectedIndex = selectedIndex;
    }

    public List<Caption> getCaptions() {
        return captions;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
