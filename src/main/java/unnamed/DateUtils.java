package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day arithmetic for the request gates, the "new" theme flags and the daily reports.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    /** Whole days from millis until now (negative when millis lies ahead). */
    public static long daysSince(long millis) {
        return (System.currentTimeMillis() - millis) / DAY_MILLIS;
    }

    /**
     * Whole days from the local start of the given date until now: 0 for today, positive for a
     * past day. A date that does not parse counts as long past.
     */
    public static long parseDate(String date, String pattern) {
        if (date == null) {
            return Integer.MAX_VALUE;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(date.trim()));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (double) DAY_MILLIS);
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
