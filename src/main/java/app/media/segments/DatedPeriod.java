package app.media.segments;

import java.util.Date;

/**
 *  A period with a start date.
 */
public class DatedPeriod extends BasePeriod {

    public final Date startDate;

    /**
     * Adds a start date to the id and range passed to BasePeriod.
     */
    public DatedPeriod(String id, double start, double end, Date startDate) {
        super(id, start, end);
        this.startDate = startDate;
    }
}
