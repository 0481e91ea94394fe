/*
 * Turns a count of seconds into clock text and into spelled-out durations. formatTime truncates to
 * whole seconds and splits them into hours, minutes and seconds. formatDuration reuses that text,
 * splits it on colons, and builds words from the given string provider, choosing one string for a
 * count of 1 and another otherwise, then appends the suffix.
 */
package app.player.util;

import com.longtailvideo.jwplayer.util.localization.a;

import java.util.concurrent.TimeUnit;

/**
 * Formatting time
 */
public final class TimeFormatter {
  /**
   * Formatting the time, the given time is in seconds
   */
  public static String formatTime(double seconds) {
    // Fractions are dropped, so 125.9 counts as 125.
    long time = (long) seconds;
    long h = TimeUnit.SECONDS.toHours(time);
    long m = TimeUnit.SECONDS.toMinutes(time);
    long s = time;

    m = m - h * 60;
    // Example 3725: h is 1, toMinutes gives 62 so m becomes 2, and s becomes 3725 minus 120 minus
    // 3600, which is 5, giving 01:02:05.
    s = s - m * 60 - h * 60 * 60;

    // e.g. 05:20
    String result = String.format("%02d:%02d", m, s);
    // Hours appear only when nonzero, so 125 gives 02:05.
    if (h != 0) {
      result = String.format("%02d:%02d:%02d", h, m, s);
    }

    return result;
  }

  /**
   * Format the duration for user with the given <code>suffix</code>.
   * e.g. 5 hours 3 minutes 6 seconds ago
   */
  public static String formatDuration(int timeInSeconds, String suffix,
      a stringProvider) {
    // Two parts mean no hours and three parts mean hours are present, matching formatTime's two
    // formats.
    String[] duration = formatTime(timeInSeconds).split(":");
    boolean hour = duration.length == 3;
    int hours = hour ? Integer.parseInt(duration[0]) : 0;
    int minutes = Integer.parseInt(hour ? duration[1] : duration[0]);
    int seconds = Integer.parseInt(hour ? duration[2] : duration[1]);

    String result = "";
    StringBuilder formattedTime = new StringBuilder(result);

    if (hours > 0) {
      String hour2 = hours == 1 ? stringProvider.i() : stringProvider.j();
      String formatTime = String.format(" %1$d %2$s ", hours, hour2);
      formattedTime.append(formatTime);
    }
    if (minutes > 0) {
      String minute = minutes == 1 ? stringProvider.k() : stringProvider.l();
      String formatTime = String.format(" %1$d %2$s ", minutes, minute);
      formattedTime.append(formatTime);
    }
    if (seconds > 0) {
      String second = seconds == 1 ? stringProvider.m() : stringProvider.n();
      String formatTime = String.format(" %1$d %2$s ", seconds, second);
      formattedTime.append(formatTime);
    }
    // Each part has leading and trailing spaces, so parts are joined by double spaces; 0 seconds
    // gives just a space and the suffix.
    formattedTime.append(" ").append(suffix);
    result = formattedTime.toString();

    return result;
  }
}
