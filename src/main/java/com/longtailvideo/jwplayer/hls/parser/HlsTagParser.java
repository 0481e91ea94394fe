/*
 * Turns HLS playlist tag lines into timed events, in tag order: each #EXT-X-DATERANGE becomes a
 * DateRangeEvent and each #EXT-X-PROGRAM-DATE-TIME becomes a ProgramDateTimeEvent. parseTags keeps
 * a running time that starts at startTime and grows by every #EXTINF duration. Each event is
 * stamped with the time reached so far and with the end of the next segment, which
 * getNextSegmentTime supplies. Date strings go through parseDate, which normalises them and tries
 * several UTC formats in turn.
 */
package com.longtailvideo.jwplayer.hls.parser;

import android.os.Build;

import sdk.player.core.api.PlayerContext;
import app.player.event.DateRangeEvent;
import sdk.player.core.api.events.PlaylistTagEvent;
import app.player.event.ProgramDateTimeEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsTagParser {

    private static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    private static final Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    private static final Pattern programDateTimePattern = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");

    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    /**
     * Keeps the first three fraction digits and turns a comma separator into a dot, so ",123456"
     * becomes ".123".
     */
    private static String fractionalSecondPattern = "[.,]([\\d]{3})[\\d]*";
    private static String zuluSuffixPattern = "Z$";
    private static String zeroOffset = "+0000";
    private static String offsetPattern = "([-+][\\d]{2}):([\\d]{2})";

    public static List<PlaylistTagEvent> parseTags(List<String> tags, PlayerContext playerContext, double startTime) {
        List<PlaylistTagEvent> events = new ArrayList<>();
        // For example, with startTime 10 and the tags #EXTINF:4, a segment, then #EXT-X-DATERANGE,
        // the range event is stamped at 14.
        double timeMarker = startTime;

        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);

            if (tag.startsWith("#EXTINF")) {
                Matcher m = extInfPattern.matcher(tag);
                // An #EXTINF line that has no numeric duration adds nothing to the running time.
                timeMarker += m.find() ? Double.parseDouble(m.group(1)) : 0;
            }

            if (tag.startsWith("#EXT-X-DATERANGE")) {
                events.add(parseDateRange(
                        tag,
                        tags,
                        i,
                        timeMarker,
                        playerContext
                ));
            }

            if (tag.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                // Stays at the current time when the tag has no value or parseDate returns null.
                Date dateTime = new Date();

                Matcher m = programDateTimePattern.matcher(tag);
                if (m.find()) {
                    Date parsedDate = parseDate(m.group(1));
                    if (parsedDate != null)
                        dateTime = parsedDate;
                }

                events.add(new ProgramDateTimeEvent(
                        playerContext,
                        tag,
                        timeMarker,
                        getNextSegmentTime(tags, i, timeMarker),
                        dateTime
                ));
            }
        }

        return events;
    }

    /**
     * Splits the attribute list into key/value pairs, stores them all in attrs, and picks out ID,
     * START-DATE and PLANNED-DURATION. For ID="ad1",PLANNED-DURATION=30.0 it yields id ad1 and
     * plannedDuration 30.0. Missing keys leave id empty, plannedDuration at -1 and startDate at
     * now, and a later duplicate key overwrites the earlier one.
     */
    private static DateRangeEvent parseDateRange(String tag, List<String> allTags, int index, double startTime, PlayerContext playerContext) {
        Date startDate = new Date();
        Map<String, String> attrs = new HashMap<>();
        String id = "";
        double plannedDuration = -1;

        Matcher m = dateRangePattern.matcher(tag);
        if (m.find()) {
            // split along commas which are not contained within quotes
            String[] tagContents = m.group(1).split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");

            for (String pair : tagContents) {
                // The lookahead accepts an equals sign only when an even number of quotes follows
                // it, meaning it lies outside a quoted value. A pair with no such equals sign gets
                // an empty value.
                String[] split = pair.split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");

                String key = split[0];
                // Only one leading and one trailing double quote are removed.
                String val = split.length > 1 ? split[1].replaceAll("^\"", "").replaceAll("\"$", "") : "";

                attrs.put(
                        key,
                        val
                );

                if (key.equals("ID")) {
                    id = val;
                }

                if (key.equals("START-DATE")) {
                    // If parseDate fails, this stores null and replaces the current-time default.
                    startDate = parseDate(val);
                }

                if (key.equals("PLANNED-DURATION")) {
                    // A value that is not a number throws NumberFormatException out of parseTags.
                    plannedDuration = Double.parseDouble(val);
                }
            }
        }

        return new DateRangeEvent(
                playerContext,
                attrs,
                tag,
                startTime,
                getNextSegmentTime(allTags, index, startTime),
                id,
                startDate,
                plannedDuration
        );
    }

    // Parses through successive tags to find the next #EXTINF duration
    private static double getNextSegmentTime(List<String> tags, int index, double currentTime) {
        double nextSegmentTime = currentTime + 1; // default when no #EXTINF follows

        // starts at the given index
        for (int i = index; i < tags.size(); i++) {
            String t = tags.get(i);
            if (t.startsWith("#EXTINF")) {
                Matcher m = extInfPattern.matcher(t);
                double d = (m.find() ? Double.parseDouble(m.group(1)) : 0);

                // For example, currentTime 14 and a following #EXTINF:6 give 20. The tag at index
                // is always a date tag from the callers, so the match comes from a later line.
                nextSegmentTime = currentTime + d;
                break;
            }
        }

        return nextSegmentTime;
    }

    /**
     * Normalises the string, then returns the result of the first format that parses it, or null
     * if none does. For example, "2019-10-15T10:03:47,123456+02:00" becomes
     * "2019-10-15T10:03:47.123+02:00", and below API 24 "2019-10-15T10:03:47.123+0200", which the
     * SSSZ format reads.
     */
    private static Date parseDate(String date) {

        // trim the fractional seconds to milliseconds before parsing
        String cleanedDate = date.replaceAll(fractionalSecondPattern, ".$1");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // below API 24, clean up the date a bit more...

            // remove the colon from the offset
            // e.g. 2019-10-15T10:03:47.000+02:00 -> 2019-10-15T10:03:47.000+0200
            cleanedDate = cleanedDate.replaceAll(offsetPattern, "$1$2");
            // replace the Z-suffix with a GMT offset
            // e.g. 2019-10-15T08:03:47.000Z -> 2019-10-15T08:03:47.000+0000
            cleanedDate = cleanedDate.replaceAll(zuluSuffixPattern, zeroOffset);
        }

        // Order matters because the first format that parses wins. The X-based formats are added
        // only from API 24, the level at which Android's SimpleDateFormat supports the X letter.
        List<DateFormat> formats = new ArrayList<>();
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")); // e.g. 2019-01-01T01:01:01+0000
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX")); // e.g. 2019-01-01T01:01:01Z
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")); // e.g. 2019-01-01T01:01:01.000+0000
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")); // e.g. 2019-01-01T01:01:01.000Z
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")); // e.g. 2019-01-01T01:01:01

        // set timezones on all formats
        for (DateFormat sdf : formats) {
            // Strings without an offset, such as those read by the last format, are taken as UTC,
            // while strings that carry an offset keep it.
            sdf.setTimeZone(utcZone);
        }

        // try them all sequentially
        for (DateFormat sdf : formats) {
            try {
                // A mismatch throws ParseException, which is caught so the loop moves on to the
                // next format.
                return sdf.parse(cleanedDate);
            } catch (ParseException ignore) {
            }
        }

        // no format matched
        return null;
    }

}
