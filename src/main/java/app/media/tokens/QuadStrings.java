/*
 * Immutable holder for four strings, readable either through the public final fields or the
 * matching getters. Null values are accepted without any check.
 */
package app.media.tokens;

/**
 * Container for four string values
 */
public class QuadStrings {

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public QuadStrings(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public String getFirst() {
        return first;
    }

    /**
     * Getters are declared out of field order, but each one returns the field of the same name.
     */
    public String getFourth() {
        return fourth;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
