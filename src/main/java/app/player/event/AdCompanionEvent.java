/*
 * Carries an AdFormat, a list of AdTracking entries and a name, and passes the context to
 * PlayerEvent's constructor.
 */
package app.player.event;

import java.util.List;

public class AdCompanionEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdFormat source;
    public final List<app.player.sdk.core.model.ads.AdTracking> items;
    public final String name;

    public AdCompanionEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdFormat source, List<app.player.sdk.core.model.ads.AdTracking> items, String name) {

        super(context);
        this.source = source;
        // The list is stored by reference, so later changes the caller makes to it show through
        // the event.
        this.items = items;
        this.name = name;
    }
}
