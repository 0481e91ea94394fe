/*
 * Program-date-time variant of DateRangeEvent2. The id, start and end go to the parent and this
 * class adds a Date; its getType reports PROGRAM_DATE_TIME, where DateRangeEvent reports
 * DATE_RANGE.
 */
package app.player.event;

import java.util.Date;

public class ProgramDateTimeEvent extends DateRangeEvent2 {

    public final Date programDateTime;

    public ProgramDateTimeEvent(app.player.sdk.core.PlayerContext context, String id, double start, double end, Date programDateTime) {

        super(context, id, start, end);
        this.programDateTime = programDateTime;
    }

    @Override
    public RangeType getType() {
        return RangeType.PROGRAM_DATE_TIME;
    }

    public Date getProgramDateTime() {
        return programDateTime;
    }
}
