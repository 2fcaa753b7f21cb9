/*
 * Reads and writes the app's preferences, all in one SharedPreferences file. A missing string
 * reads as "" and a missing number as 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static final String PREFS_NAME = "service_support";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putStringPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveStringPreference(Context context, String key, String value) {
        putStringPreference(context, key, value);
    }

    public static String getStringPreference(Context context, String key) {
        String value = preferences(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static int getIntPreference(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void putIntPreference(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
