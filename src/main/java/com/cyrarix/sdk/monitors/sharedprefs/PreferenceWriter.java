/*
 * Writes one typed value into a named preference file. The value's declared PreferenceType picks
 * the editor method, and numbers are converted to the width that method expects. Unknown types
 * throw PreferenceTypeMismatchException before anything is applied.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceValue;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

final class PreferenceWriter {
    private final Context context;

    public PreferenceWriter(Context context) {
        this.context = context;
    }

    public void writePreference(String fileName, String key, PreferenceValue preference)
            throws PreferenceTypeMismatchException {

        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The declared type decides the editor method, not the Java class of data; toLong and
        // toFloat bridge between the numeric classes.
        switch (preference.type) {
            case LONG:
                editor.putLong(key, toLong(preference.data));
                break;
            case INTEGER:
                // INTEGER, STRING and BOOLEAN cast data directly, so data must already be of that
                // exact class.
                editor.putInt(key, (Integer) preference.data);
                break;
            case FLOAT:
                editor.putFloat(key, toFloat(preference.data));
                break;
            case STRING:
                editor.putString(key, (String) preference.data);
                break;
            case BOOLEAN:
                editor.putBoolean(key, (Boolean) preference.data);
                break;
            case STRING_SET:
                editor.putStringSet(key, toStringSet(preference.data));
                break;
            // For any other type nothing has been put and apply is never reached, so the file
            // stays unchanged.
            default:
                throw new PreferenceTypeMismatchException();
        }

        // Applied asynchronously; writePreference returns before the file is written.
        editor.apply();
    }

    private Set<String> toStringSet(Object data) {
        Collection collection = (Collection) data;
        // Copies any Collection into a new HashSet, so duplicates are removed: ["a", "a", "b"]
        // becomes {"a", "b"}.
        return new HashSet<>(collection);
    }

    private long toLong(Object data) {
        if (data instanceof Long) {
            return (Long) data;
        } else if (data instanceof Integer) {
            return (Integer) data;
        } else if (data instanceof Double) {
            // Truncates toward zero: a Double of 3.9 is stored as 3L.
            return ((Double) data).longValue();
        } else {
            return ((Float) data).longValue();
        }
    }

    private float toFloat(Object data) {
        // A Double of 2.5 becomes 2.5f; large Long values lose precision when widened to float.
        if (data instanceof Double) {
            return ((Double) data).floatValue();
        } else if (data instanceof Integer) {
            return (Integer) data;
        } else if (data instanceof Long) {
            return (Long) data;
        } else {
            return (Float) data;
        }
    }
}
