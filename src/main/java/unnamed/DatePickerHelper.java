/*
 * Opens a date picker for one end of a from/to date range shown in two TextViews (dd-MM-yyyy).
 * The picker opens on the field's date; the from date may not pass the to date, nor the to date
 * come before the from date. The picked date is kept in the static calendar and handed to the
 * callback, formatted, with whether it was the from side.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerHelper {
    public static Calendar calendar = Calendar.getInstance();

    public static void showPicker(final TextView fromText, final TextView toText, final boolean isFrom,
                                  FragmentManager fragmentManager, Context context, final DatePickedCallback callback) {
        final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar shown = Calendar.getInstance();
        Date current = parse(format, isFrom ? fromText : toText);
        if (current != null) {
            shown.setTime(current);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                callback.onDateSelected(format.format(calendar.getTime()), isFrom);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        Date other = parse(format, isFrom ? toText : fromText);
        if (other != null) {
            if (isFrom) {
                dialog.getDatePicker().setMaxDate(other.getTime());
            } else {
                dialog.getDatePicker().setMinDate(other.getTime());
            }
        }
        dialog.show();
    }

    public static void showDatePicker(TextView fromText, TextView toText, boolean isFrom,
                                      FragmentManager fragmentManager, Context context, DatePickedCallback callback) {
        showPicker(fromText, toText, isFrom, fragmentManager, context, callback);
    }

    private static Date parse(SimpleDateFormat format, TextView text) {
        try {
            return text == null ? null : format.parse(text.getText().toString());
        } catch (ParseException e) {
            return null;
        }
    }
}
