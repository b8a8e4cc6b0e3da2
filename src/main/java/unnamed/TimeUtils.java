/*
 * Builds a fixed table of date, time and duration pattern strings once at class load, then formats
 * and parses dates with it through static helpers. The static block fills the table; the public
 * constants, the format factories and the duration formatters each pick entries from it by index.
 * Each call creates a new SimpleDateFormat, since that class keeps mutable parse state and must
 * not be shared across threads. Duration output goes through splitSeconds then formatParts, or
 * through commons-lang DurationFormatUtils for formatSeconds.
 */
package unnamed;

import annotation.Marked;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DurationFormatUtils;

public class TimeUtils {

    private static final String[] patterns;

    public static final String timePattern;
    public static final String datePattern;
    public static final String dateTimePattern;
    public static final String longDatePattern;
    public static final String shortDatePattern;
    public static final String hourPattern;
    public static final String weekPattern;
    public static final String[] parsePatterns;

    static {
        // The two tables together must yield exactly the 22 entries read below by index; more
        // chunks would overrun this array.
        String[] arr = new String[22];
        int n = 0;
        int[] mask = {41, 11, 39, 2, 109, 17, 35};
        // two packed tables of length-prefixed chunks; the first chunk's length is given here,
        // each later chunk is preceded by its length, every char is masked with the table key
        String[] blocks = {"", ""};
        int[] keys = {83, 47};
        // The second table's first length is given as a char, whose numeric value is used as the
        // count.
        int[] firstLengths = {16, '"'};
        for (int b = 0; b < blocks.length; b++) {
            String buf = blocks[b];
            int chunk = firstLengths[b];
            int pos = 0;
            while (true) {
                // The mask index restarts at each chunk, so a chunk's k-th char always uses mask[k
                // % 7] combined with its table's key.
                char[] chars = buf.substring(pos, pos + chunk).toCharArray();
                for (int k = 0; k < chars.length; k++) {
                    chars[k] ^= keys[b] ^ mask[k % 7];
                }
                // Interning makes equal entries share one String instance.
                arr[n++] = new String(chars).intern();
                pos += chunk;
                if (pos >= buf.length()) {
                    break;
                }
                // After a chunk, the next char holds the following chunk's length, so one chunk
                // can be at most 65535 chars long.
                chunk = buf.charAt(pos);
                pos++;
            }
        }
        // This block must stay above the defaultFormatPattern initializer, which reads patterns[1]
        // and runs in textual order after it.
        patterns = arr;
        timePattern = patterns[0];
        datePattern = patterns[19];
        dateTimePattern = patterns[1];
        longDatePattern = patterns[17];
        shortDatePattern = patterns[6];
        hourPattern = patterns[5];
        weekPattern = patterns[4];
        parsePatterns = new String[]{
                patterns[0],
                patterns[1],
                patterns[6],
                patterns[19],
                patterns[10],
        };
    }

    /**
     * Default pattern string for format-related methods.
     */
    protected static String defaultFormatPattern = patterns[1];

    public static String getDefaultFormatPattern() {
        return defaultFormatPattern;
    }


    public static String formatNow(String pattern) {
        Date date = new Date();
        return createFormat(pattern).format(date);
    }

    //    parses dates in given list of formats and returns successfully parsed date
    @Marked
    public static Date parseDate(@Marked Object obj) {
        if (obj instanceof String data) {
            if (data.isEmpty()) {
                return null;
            }
            String message = "";
            // Patterns are tried in array order and the first that parses wins; a later, more
            // exact pattern is never reached if an earlier one accepts a prefix of the input.
            for (String format : parsePatterns) {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                try {
                    return sdf.parse(data);
                } catch (ParseException pe) {
                    message = pe.getMessage();
                }
            }
            // Only the last pattern's failure message is logged.
            Log.logger.error(message);
            return null;
        }
        // A Date is returned as the same instance and a Long is read as epoch milliseconds; any
        // other type yields null.
        if (obj instanceof Date) {
            return (Date) obj;
        }
        if (obj instanceof Long) {
            return new Date((Long) obj);
        }
        return null;
    }


    public static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat(patterns[1]);
    }



    public static SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat(patterns[15]);
    }

    public static SimpleDateFormat createShortDateFormat() {
        return new SimpleDateFormat(patterns[7]);
    }

    public static String formatCurrentDate() {
        return formatDate(new Date());
    }

    public static String formatDatePattern() {
        return formatNow(patterns[19]);
    }

    public static String formatTimePattern() {
        return formatNow(patterns[18]);
    }

    public static String formatLongDate() {
        return formatNow(patterns[14]);
    }

    public static String formatBasicPattern() {
        return formatNow(patterns[0]);
    }

    public static SimpleDateFormat createDefaultFormat() {
        return new SimpleDateFormat(getDefaultFormatPattern());
    }

    public static String formatDate(Date date) {
        return createDefaultFormat().format(date);
    }

    private TimeUtils() {
    }


    public static String formatNowDefault() {
        return formatCurrentWith(getDefaultFormatPattern());
    }

    public static String formatCurrentWith(String patternStr) {
        return formatDateWith(currentDate(), patternStr);
    }

    public static Date currentDate() {
        return Calendar.getInstance().getTime();
    }

    public static long currentMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static String formatDateWith(Date now, String patternStr) {
        // A null date gives an empty string rather than an exception.
        if (now == null) {
            return "";
        }

        return new SimpleDateFormat(patternStr).format(now);
    }

    public static Date parseDateWith(String date, String pattern) {
        DateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        Date dt = null;
        try {
            dt = sdf.parse(date);
        } catch (ParseException pe) {
            // On failure the message is logged and null is returned, so callers must check the
            // result.
            Log.logger.error(patterns[20] + date + patterns[13] + pattern + "");
        }
        return dt;
    }

    //    returns two dates difference in days
    public static double daysBetween(Date d1, Date d2) {
        // The long division truncates toward zero before widening, so 36 hours gives 1.0, not 1.5.
        return ((d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000));
    }

    public static String formatSeconds(long seconds) {
        String oneDay = patterns[21];
        String twoDays = patterns[16];
        String more = patterns[3];
        String out = "";
        // Negative input is clamped to zero before the thresholds are checked.
        if (seconds < 0) seconds = 0;
        long millis = seconds * 1000;

        // Under 86400 seconds uses the first pattern, under 172800 the second, and anything longer
        // the third; 90000 seconds takes the second.
        if (seconds < 24 * 60 * 60) return DurationFormatUtils.formatDuration(millis, oneDay, true);
        if (seconds < 2 * 24 * 60 * 60) return DurationFormatUtils.formatDuration(millis, twoDays, true);
        out = DurationFormatUtils.formatDuration(millis, more, true);
        return out;
    }

    public static String formatRoundedSeconds(long ms) {
        return formatSeconds(roundMillis(ms));
    }

    public static long[] splitSeconds(long seconds) {
        // For non-negative input each step equals a plain remainder; 90061 gives days 1, hours 1,
        // mins 1, secs 1.
        long secs = seconds >= 60 ? seconds % 60 : seconds;
        seconds /= 60;
        long mins = seconds >= 60 ? seconds % 60 : seconds;
        seconds /= 60;
        long hours = seconds >= 24 ? seconds % 24 : seconds;
        long days = seconds / 24;

        return new long[]{days, hours, mins, secs};
    }

    /**
     * parts must hold at least four values in days, hours, minutes, seconds order, matching the
     * four labels.
     */
    public static String formatParts(long[] parts) {
        String[] divs = new String[]{patterns[8], patterns[11], patterns[12], patterns[9]};
        StringBuilder re = new StringBuilder(100);
        for (int i = 0; i < divs.length; i++) {
            // Zero units are skipped, and each kept part is prefixed with a space.
            if (parts[i] > 0) re.append(" "+parts[i]+"" + divs[i] + pluralSuffix(parts[i]));
        }
        // When every part is zero, the fixed entry patterns[2] is used.
        if (re.length() == 0) re.append(patterns[2]);
        return re.toString();
    }

    public static String pluralSuffix(long x) {
        return x != 1 ? "" : "";
    }


    /** @return the milliseconds since the time (in milliseconds) */
    public static long elapsedSince(long start) {
        return System.currentTimeMillis() - start;
    }

    /** @return the time since the start (in milliseconds), as text */
    public static String formatElapsed(long start) {
        return formatElapsedMillis(elapsedSince(start));
    }

    public static String formatMillisDuration(long millis) {
        long[] parts = splitMillis(millis);
        return formatParts(parts);
    }

    public static String formatElapsedMillis(long elapsedMs) {
        // The float division is cut toward zero by the cast, so 1999 ms becomes 1 second.
        long[] seconds = splitSeconds((long) (elapsedMs / 1000F));
        return formatParts(seconds);
    }

    public static long roundMillis(long millis) {
        // The value from Log.toSeconds is rounded to the nearest long.
        return Math.round(Log.toSeconds(millis));
    }

    public static long[] splitMillis(long millis) {
        millis = roundMillis(millis) + 0;

        return splitSeconds(millis);
    }

    public static String formatDifference(long start, long end) {
        long dif = end - start;
        // The difference is split at 1,000,000 units per step; 2500000 gives sec 2 and remainder
        // 500000.0.
        int sec = (int) (dif * 0.000001);
        // The two numbers are joined with no separator, so the example above yields "2500000.0".
        return sec + "" + (dif - 1000000.0 * sec);
    }

    public static String formatTimeAgo(long lastAction) {
        lastAction = currentMillis() - lastAction;
        // The elapsed milliseconds are treated as a time of day in UTC, so the shown value wraps
        // after 24 hours.
        Date now = new Date(lastAction);
        DateFormat df = DateFormat.getTimeInstance();
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(now);
    }

}
