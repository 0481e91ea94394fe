package app.util;

import android.text.format.DateUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateHelper {

    /**
     * @param dateString Based on the iso 8601 Date eg: 2008-03-01T13:00:00
     * @return Returns the iso 8601 Date eg: 2008-03-01T13:00:00 in a user-friendly string format eg: 2008-03-01, 13:00
     */
    public static String formatIsoDateTime(String dateString) {
        String formatedString = "";
        // Input is read as UTC, but formatDate prints in the device's default time zone, so the
        // printed hour can differ from the input hour.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date =  df.parse(dateString);
            formatedString = formatDate(date, "yyyy-MM-dd, HH:mm" );
        } catch (ParseException e) {
            Log.e("TVI Reality", "DateHelper format ParseException", e);
        }
        // On a parse failure the input string is returned unchanged.
        return formatedString.isEmpty() ? dateString : formatedString;
    }

    /**
     * @param dateString Based on the iso 8601 Date eg: 2008-03-01T13:00:00
     * @return Returns a Date
     */
    public static Date parseIsoDate(String dateString) {
        Date date = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // parse stops after the seconds, so trailing text such as fractional seconds or a zone
            // suffix is ignored.
            date =  df.parse(dateString);
        } catch (ParseException e) {
            Log.e("TVI Reality", "DateHelper parse ParseException", e);
        }
        // Unparseable input yields the current time, never null.
        if(date == null) {
           date = new Date();
        }
        return date;
    }

    /**
     * @param dateString Based on the iso 8601 Date eg: 2008-03-01T13:00:00
     * @return Returns a formatted Date
     */
    public static String formatIsoWithPattern(String dateString, String pattern) {
        // Unparseable input formats the current time instead of failing.
        Date date = parseIsoDate(dateString);
        String formated = formatDate(date, pattern);
        return formated;
    }

    public static String formatDate(Date date, String pattern) {
        // The pattern is applied in the default locale and default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * @param isoDateString Based on the iso 8601 Date eg: 2008-03-01T13:00:00
     * @return Returns relative time eg: yesterday, 2 hours ago, etc
     */
    public static String getRelativeTimeFromIso(String isoDateString) {
        Date date = parseIsoDate(isoDateString);
        return getRelativeTimeSpan(date);
    }

    public static String getRelativeTimeSpan(Date date ) {
        Date currentDate = new Date();
        // The span is measured against now with one-second resolution. Any span shown as a date
        // uses numeric form.
        CharSequence cs = DateUtils.getRelativeTimeSpanString(date.getTime(), currentDate.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE);
        return cs.toString();
    }
}
