/*
 * Supplies the monitor with its preference files, deletes a file by name, and creates the observer
 * that reports files being created or deleted.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.SharedPreferences;

import java.util.Map;

public interface SharedPreferencesSource {
    Map<String, SharedPreferences> provideApplicationSharedPreferences();
    boolean deleteSharedPreferences(String name);
    SharedPreferencesSourceObserver createSharedPreferencesSourceObserver();
}
