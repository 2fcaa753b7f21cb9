/*
 * Turns Android SharedPreferences into serializable model objects. collectFiles walks a map of
 * file name to preferences. For each file, collectEntries reads every stored key through getAll,
 * and createEntry pairs each key with the value built by createValue. createValue wraps the raw
 * object with the type tag chosen by typeOf.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.SharedPreferences;

import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceEntry;
import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceFile;
import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceType;
import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PreferenceCollector {

    public static List<PreferenceFile> collectFiles(Map<String, SharedPreferences> files) {
        List<PreferenceFile> result = new ArrayList<>();

        // Output order follows the iteration order of the given map, and an empty map yields an
        // empty list.
        for (String fileName : files.keySet()) {
            result.add(new PreferenceFile(fileName, collectEntries(files.get(fileName))));
        }

        return result;
    }

    /**
     * Picks the type tag from the value's class. Anything not matched above becomes STRING_SET,
     * including a Set of strings and also null. For example, Integer 3 gives INTEGER while Long 3L
     * gives LONG.
     */
    public static PreferenceType typeOf(Object value) {
        if (value instanceof String) {
            return PreferenceType.STRING;
        } else if (value instanceof Boolean) {
            return PreferenceType.BOOLEAN;
        } else if (value instanceof Long) {
            return PreferenceType.LONG;
        } else if (value instanceof Integer) {
            return PreferenceType.INTEGER;
        } else if (value instanceof Float) {
            return PreferenceType.FLOAT;
        } else {
            return PreferenceType.STRING_SET;
        }
    }

    public static List<PreferenceEntry> collectEntries(SharedPreferences preferences) {
        List<PreferenceEntry> entries = new ArrayList<>();

        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            entries.add(createEntry(entry.getKey(), entry.getValue()));
        }

        return entries;
    }

    private static PreferenceEntry createEntry(String key, Object value) {
        return new PreferenceEntry(key, createValue(value));
    }

    public static PreferenceValue createValue(Object value) {
        PreferenceType type = typeOf(value);

        return new PreferenceValue(value, type);
    }
}
