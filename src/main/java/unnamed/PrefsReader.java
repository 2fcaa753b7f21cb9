/*
 * Other names for reading a string preference; all read PreferenceUtils' store.
 */
package unnamed;

import android.content.Context;

public class PrefsReader {
    public static String getString(Context context, String key) {
        return PreferenceUtils.getStringPreference(context, key);
    }

    public static String readString(Context context, String key) {
        return PreferenceUtils.getStringPreference(context, key);
    }

    public static String getHour(Context context, String key) {
        return PreferenceUtils.getStringPreference(context, key);
    }

    public static String getStringValue(Context context, String key) {
        return PreferenceUtils.getStringPreference(context, key);
    }
}
