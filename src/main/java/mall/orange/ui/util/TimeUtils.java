package mall.orange.ui.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换. Both directions use the default time zone, so millis2String and pareStr2Long
 * give back the same millis for a pattern that holds every field down to seconds; the home page
 * stores its countdown remainder that way.
 */
public class TimeUtils {

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The millis of a time text in the pattern, or -1 when the text is empty or does not match.
     */
    public static long pareStr2Long(String time, String pattern) {
        Date date = string2Date(time, new SimpleDateFormat(pattern, Locale.getDefault()));
        return date == null ? -1 : date.getTime();
    }

    public static String date2String(Date date, String pattern) {
        return date2String(date, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * An empty text for a null date, e.g. one that string2Date could not parse.
     */
    public static String date2String(Date date, DateFormat format) {
        return date == null ? "" : format.format(date);
    }

    /**
     * null when the text is empty or does not match the format
     */
    public static Date string2Date(String time, DateFormat format) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
