/*
 * Extends BasePeriod with data from a manifest entry: an attribute map, a raw value, a start date
 * and a duration, all stored as given without checks or copies.
 */
package app.media.segments;

import java.util.Date;
import java.util.Map;

public class ManifestPeriod extends BasePeriod {

    public final Map<String, String> attributes;
    public final String value;
    public final Date startDate;
    public final double duration;

    public ManifestPeriod(String id, double start, double end, Map<String, String> attributes,
                          String value, Date startDate, double duration) {
        super(id, start, end);
        this.attributes = attributes;
        this.value = value;
        this.startDate = startDate;
        this.duration = duration;
    }


}
