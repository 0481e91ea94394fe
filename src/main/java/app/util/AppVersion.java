/*
 * Wraps a dotted numeric version string that is checked when it is built. Versions are compared
 * part by part as integers, and a missing part counts as zero. equals goes through compareTo, so
 * 1.0 equals 1.0.0 and 01.2 equals 1.2. hashCode drops trailing zero parts and leading zeros so
 * that equal versions give equal hashes.
 */
package app.util;

public class AppVersion implements Comparable<AppVersion> {

    public final String version;

    public AppVersion(String version) {
        if (version == null)
            throw new IllegalArgumentException("AppVersion can not be null");
        // Accepts digits, optionally followed by dot-and-digits groups, such as 1 or 2.10.3. It
        // rejects an empty string, empty parts like 1..2, and a trailing dot.
        if (!version.matches("[0-9]+(\\.[0-9]+)*"))
            throw new IllegalArgumentException("Invalid version format");
        this.version = version;
    }

    @Override
    public int compareTo(AppVersion that) {
        // A null argument sorts below every version.
        if (that == null) {
            return 1;
        }
        String[] thisParts = this.getVersion().split("\\.");
        String[] thatParts = that.getVersion().split("\\.");

        // Example: comparing 1.2 with 1.2.1 runs three steps; at the third step 0 meets 1, so the
        // result is -1.
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart)
                return -1;
            if (thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    public final String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (this.getClass() != that.getClass()) {
            return false;
        }
        return this.compareTo((AppVersion) that) == 0;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: trailing zero parts and leading zeros in a part are ignored.
        String[] parts = getVersion().split("\\.");
        int end = parts.length;
        while (end > 0 && parts[end - 1].matches("0+"))
            end--;
        int hash = 1;
        for (int i = 0; i < end; i++)
            hash = 31 * hash + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        return hash;
    }
}
