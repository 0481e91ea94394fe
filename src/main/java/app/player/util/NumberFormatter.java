package app.player.util;

import java.text.DecimalFormat;

/**
 * Formatting numbers
 */
public final class NumberFormatter {
  /**
   * Formats a number with at most two fraction digits
   * 5.0 -> 5 <br/>
   * 5 -> 5 <br/>
   * 5.5 -> 5.5 <br/>
   * 5.35252 -> 5.35
   */
  public static String format2(double number) {
    int integerNumber = (int) number;
    String integerText = String.format("%d", integerNumber);
    // The cast truncates, so only exact whole values take this shortcut.
    boolean isInteger = number == integerNumber;
    if (isInteger) {
      return integerText;
    }

    int maxFractionDigits = 2;
    // The "0.##" pattern drops trailing zeros and rounds, e.g. 5.50 -> 5.5 and 5.35252 -> 5.35.
    DecimalFormat numberFormatter = new DecimalFormat("0." + "#".repeat(maxFractionDigits));
    String decimalText = numberFormatter.format(number);

    return String.format("%s", decimalText);
  }
}
