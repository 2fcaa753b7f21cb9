/*
 * Reads one key from a named preference file and returns its value tagged with the type chosen by
 * PreferenceCollector.typeOf.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceType;
import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceValue;

import java.util.Map;

final class PreferenceReader {

    public final Context context;

    public PreferenceReader(Context context) {
        this.context = context;
    }

    public PreferenceValue readPreference(String fileName, String key)
            throws PreferenceNotFoundException {
        // Opens the file in MODE_PRIVATE, the same mode used by the writer and the monitor.
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Map<String, ?> map = sharedPreferences.getAll();
        Object data = map.get(key);

        // A key missing from getAll() maps to null, so a missing key fails here with the key name
        // in the message.
        if (data == null) {
            throw new PreferenceNotFoundException(key);
        }

        PreferenceType type = PreferenceCollector.typeOf(data);

        return new PreferenceValue(data, type);
    }
}
