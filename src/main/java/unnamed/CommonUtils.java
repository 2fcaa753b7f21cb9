/*
 * Other names of PermissionDialogs helpers, used by HttpRequestFiller.
 */
package unnamed;

import android.content.Context;

public class CommonUtils {
    public static String getAndroidIdOrEmpty(Context context) {
        return PermissionDialogs.getAndroidId(context);
    }

    public static String currentDateTimeEnglish() {
        return PermissionDialogs.currentDateTimeEnglish();
    }
}
