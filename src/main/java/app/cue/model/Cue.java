package app.cue.model;

/**
 * A cue is simple - a title, a start and end time, and an implicit order.
 */
public class Cue implements Comparable<Cue> {

    public final String title;
    public final long start;
    public final long end;

    /**
     * Constructor for a cue.
     * @param title The Cue title
     * @param start The Cue start time
     * @param end The Cue end time
     */
    public Cue(String title, long start, long end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }

    /**
     * Sorts this cue according to start time
     * @param o Compared cue to compare to this cue in a sort
     * @return Results of the sort.
     */
    @Override
    public int compareTo(Cue o) {
        // Long.compare avoids the overflow that subtracting two longs could cause.
        return Long.compare(this.start, o.start);
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }
}
