/*
 * Date-range variant of DateRangeEvent2. The id, startTime and endTime go to the parent; this
 * class adds an attribute map, a second id, a start Date and a duration, and its getType reports
 * DATE_RANGE.
 */
package app.player.event;

import java.util.Date;
import java.util.Map;

public class DateRangeEvent extends DateRangeEvent2 {

    public final Map<String, String> attributes;

    public final String id2;
    public final Date startDate;
    /**
     * The duration is stored as given and never derived from the parent's times, so startTime 10
     * and endTime 40 with duration 25 are all kept unchanged.
     */
    public final double duration;

    public DateRangeEvent(app.player.sdk.core.PlayerContext context, Map<String, String> attributes, String id, double startTime, double endTime, String id2, Date startDate, double duration) {

        super(context, id, startTime, endTime);
        this.attributes = attributes;
        this.id2 = id2;
        this.startDate = startDate;
        this.duration = duration;
    }

    @Override
    public RangeType getType() {
        return RangeType.DATE_RANGE;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getDuration() {
        return duration;
    }

    public String getId2() {
        return id2;
    }

    public Date getStartDate() {
        return startDate;
    }
}
