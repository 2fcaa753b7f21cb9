/*
 * Date texts: the backend's form yyyy-MM-dd (also the date part of its serverTime) and the
 * screens' form dd-MM-yyyy.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
    public static final String API_PATTERN = "yyyy-MM-dd";
    public static final String DISPLAY_PATTERN = "dd-MM-yyyy";

    public static String format(Date date) {
        return new SimpleDateFormat(API_PATTERN, Locale.ENGLISH).format(date);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    public static String formatDisplay(Date date) {
        return new SimpleDateFormat(DISPLAY_PATTERN, Locale.ENGLISH).format(date);
    }

    public static String toDisplayDate(Date date) {
        return formatDisplay(date);
    }

    /** dd-MM-yyyy to yyyy-MM-dd; a text that does not parse is returned as it is. */
    public static String toApiDate(String displayDate) {
        try {
            return format(new SimpleDateFormat(DISPLAY_PATTERN, Locale.ENGLISH).parse(displayDate));
        } catch (ParseException e) {
            return displayDate;
        }
    }

    public static String convertDate(String displayDate) {
        return toApiDate(displayDate);
    }
}
