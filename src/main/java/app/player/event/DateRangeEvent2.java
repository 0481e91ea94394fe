/*
 * Carries an id and a start and end time as doubles, all fixed at construction, and reaches
 * DateRangeListener.onDateRange.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class DateRangeEvent2 extends PlayerEvent {
    public final String id;
    public final double startTime;
    public final double endTime;

    public enum RangeType {
        UNKNOWN,
        DATE_RANGE,
        PROGRAM_DATE_TIME
    }

    public DateRangeEvent2(PlayerContext playerContext, String id, double startTime, double endTime) {
        super(playerContext);
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public double getEndTime() {
        return this.endTime;
    }

    /**
     * Returns UNKNOWN for every instance; the constructor takes no range type, so DATE_RANGE and
     * PROGRAM_DATE_TIME never come from here.
     */
    public RangeType getType() {
        return DateRangeEvent2.RangeType.UNKNOWN;
    }

    public String getId() {
        return this.id;
    }

    public double getStartTime() {
        return this.startTime;
    }
}
