/*
 * Immutable player event for one ad schedule entry. The constructor copies each ad attribute into
 * a public final field. When the JSON data has an "adschedule" key, it also asks the supplied
 * ScheduleParser to build the nested AdSchedule, so the parser is touched only in that case.
 * Listeners receive the event through AdScheduleListener.onAdSchedule.
 */
package app.player.event;

import app.player.ScheduleParser;
import app.player.sdk.core.PlayerContext;
import app.media.player.core.model.ads.AdFormat;
import app.media.player.core.model.ads.AdSource;
import org.json.JSONException;
import org.json.JSONObject;

public class AdScheduleEvent extends PlayerEvent {
    public final AdSchedule schedule;
    public final int index;
    public final String tag;
    public final String type;
    public final AdFormat format;
    public final AdSource source;
    public final String title;
    public final int start;
    public final int end;
    public final String label;
    public final String code;
    public final int width;
    public final String height;
    public final String description;

    public AdScheduleEvent(PlayerContext playerContext, int index, JSONObject data, String tag, String type, AdFormat format, AdSource source, String title, int start, int end, String label, String code, int width, String height, String description, ScheduleParser parser) {
        super(playerContext);
        // The schedule is only parsed when the data carries an "adschedule" entry; parse failures leave it null.
        AdSchedule sch = null;
        if (data != null && data.has("adschedule")) {
            try {
                // The parser gets the whole data object, not just the "adschedule" entry, and its
                // result is cast to the inner AdSchedule type.
                sch = (AdSchedule) parser.parse(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Assigning through the local after the try lets the final field be set exactly once on
        // both the success and failure paths.
        this.schedule = sch;
        this.index = index;
        this.tag = tag;
        this.type = type;
        this.format = format;
        this.source = source;
        this.title = title;
        this.start = start;
        this.end = end;
        this.label = label;
        this.code = code;
        this.width = width;
        this.height = height;
        this.description = description;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing AdScheduleEvent; its protected
     * constructor passes 0 and three nulls to AdScheduleBase.
     */
    public class AdSchedule extends AdScheduleBase {
        protected AdSchedule() {
            super(0, null, null, null);
        }
    }
}
