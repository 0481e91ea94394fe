/*
 * Declares the single callback onAdImpression, which receives an ItemDetailsEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ItemDetailsEvent;

public interface AdImpressionListener extends EventMarker {
    void onAdImpression(ItemDetailsEvent event);
}
