/*
 * Patterns are tried in order on the normalized text, and the first one that reads all of it wins.
 * now() writes the same layout that one of those patterns reads back.
 */
package net.mivorio.dev260045.app519754;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates of feeds and writes the app's own time stamps.
 */
public final class DateParser {
    /**
     * The app's time stamps: UTC with a fixed width, so that they sort as text.
     */
    private static final String STAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    // RFC 822 with or without the day's name and the seconds, then ISO 8601.
    private static final String[] PATTERNS = new String[] {
            "EEE, d MMM yyyy HH:mm:ss Z",
            "d MMM yyyy HH:mm:ss Z",
            "EEE, d MMM yyyy HH:mm Z",
            "d MMM yyyy HH:mm Z",
            STAMP_PATTERN,
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    public static String now() {
        // Locale.US keeps digits and names the same on every device, so stamps compare alike.
        SimpleDateFormat format = new SimpleDateFormat(STAMP_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Returns null when no pattern reads the whole text.
     */
    public static Date parse(String text) {
        // Z and +hh:mm zones become +0000 and +hhmm, which every pattern's Z reads.
        String normalized = text.trim()
                .replaceAll("Z$", "+0000")
                .replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");

        for (String pattern : PATTERNS) {
            // A new format is made for each pattern and each call, because SimpleDateFormat keeps
            // state while it parses. Locale.US lets English day and month names be read on any
            // device, and patterns without a zone are read in the device's default zone.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(normalized, position);
            // Requiring the whole text keeps a short pattern from taking only a prefix: yyyy-MM-dd
            // would read the start of a longer stamp but leave the rest, so that match is refused.
            if (date != null && position.getIndex() == normalized.length()) {
                return date;
            }
        }
        return null;
    }

    public static String formatRelative(Date date, Date now) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    private DateParser() {}
}
