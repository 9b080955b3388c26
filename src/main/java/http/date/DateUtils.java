package http.date;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {

    /**
     * Locale.US keeps day and month names in English whatever the device locale is.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    /**
     * Parse the Date.
     *
     * @param dateValue Date
     * @return parsed timestamp, or -1 if the date could not be parsed
     */
    public static long parseDate(String dateValue) {
        try {
            // Any failure, including a null input, is caught below and returned as -1 rather than
            // thrown.
            synchronized (DATE_FORMAT) {
                return DATE_FORMAT.parse(dateValue).getTime();
            }
        } catch (Exception itex) {
            Log.w("DateUtils", "Could not parse origin Date: " + itex);
            return -1;
        }
    }

}
