/*
 * Shortens an int for display by adding a suffix, 'M' and 'm' or the Portuguese ' Milhões' and '
 * mil', then swaps the decimal point for a comma. The thresholds are strict, so 1000 stays "1000",
 * and negative numbers pass through unchanged.
 */
package app.util;

public class NumberFormatter {

    public static String formatCompact(int value) {
        String num = "" + value;
        // Example: 1500 becomes round(15.0)/10.0 = 1.5, so "1,5m". 250000 uses integer division,
        // 250, so "250m". 2345678 becomes round(23.45678)/10.0 = 2.3, so "2,3M". Exactly 1000000
        // takes the second branch and gives "1000m".
        if (value > 1000000)
            num = Math.round(value / 100000.0) / 10.0 + "M";
        else if (value > 100000)
            num = value / 1000 + "m";
        else if (value > 10000)
            num = Math.round(value / 100.0) / 10.0 + "m";
        else if (value > 1000)
            num = Math.round(value / 100.0) / 10.0 + "m";

        return num.replace(".", ",");
    }

    /**
     * Uses the same thresholds and rounding as formatCompact, but with spaced Portuguese words as
     * the suffix.
     */
    public static String formatCompactPt(int value) {
        String num = "" + value;
        if (value > 1000000)
            num = Math.round(value / 100000.0) / 10.0 + " Milhões";
        else if (value > 100000)
            num = value / 1000 + " mil";
        else if (value > 10000)
            num = Math.round(value / 100.0) / 10.0 + " mil";
        else if (value > 1000)
            num = Math.round(value / 100.0) / 10.0 + " mil";

        return num.replace(".", ",");
    }
}
