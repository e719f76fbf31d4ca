/*
 * Formats and parses crash times with one fixed pattern in the default time zone. The pattern
 * keeps milliseconds, so parsing formatted text loses no sub-second precision.
 */
package com.weltetia.sdk.jdcrashreport.report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash times as text, to the millisecond so parseTime gives back the same ms.
 */
public class TimeUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String formatTime(Date date) {
        // A new SimpleDateFormat is made per call because instances hold mutable state and must
        // not be shared between threads.
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    public static String formatTime(long time) {
        return formatTime(new Date(time));
    }

    /**
     * -1 when the text is not a time.
     */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
