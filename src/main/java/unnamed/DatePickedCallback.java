/*
 * Receives the date picked in DatePickerHelper's dialog, already formatted, and whether it was
 * the from date (true) or the to date (false).
 */
package unnamed;

public interface DatePickedCallback {
    void onDateSelected(String date, boolean isFromDate);
}
