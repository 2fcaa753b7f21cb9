/*
 * Other names of PermissionDialogs helpers, used by the sync service and the leave approval screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.widget.SearchView;

public class StringUtils {
    public static boolean isNetworkAvailable(Context context) {
        return PermissionDialogs.isNetworkAvailable(context);
    }

    public static void setupSearchMenu(Menu menu, SearchView.OnQueryTextListener listener, Activity activity) {
        PermissionDialogs.setupSearchMenu(menu, listener, activity);
    }

    public static String convertDmyToYmd(String date) {
        return PermissionDialogs.convertDmyToYmd(date);
    }

    public static String daysBetween(String fromDate, String toDate) {
        return PermissionDialogs.daysBetween(fromDate, toDate);
    }

    public static String buildTimestampId(Context context) {
        return PermissionDialogs.buildTimestampId(context);
    }

    public static String currentDateTimeEnglish() {
        return PermissionDialogs.currentDateTimeEnglish();
    }

    public static void showLinkMessageDialog(String message, String title, Context context) {
        PermissionDialogs.showLinkMessageDialog(message, title, context);
    }

    public static void showSearchableListDialog(String tableName, android.view.LayoutInflater inflater, Context context, android.widget.EditText target,
                                                java.util.ArrayList<java.util.HashMap<String, String>> rows, String title, SelectionListener listener) {
        PermissionDialogs.showSearchableListDialog(tableName, inflater, context, target, rows, title, listener);
    }
}
