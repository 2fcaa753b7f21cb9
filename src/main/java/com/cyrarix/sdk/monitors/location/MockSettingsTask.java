/*
 * Runnable posted to the main thread. It opens a settings dialog explaining that mock location is
 * disabled and links to developer options, where the user must select this app as the mock
 * location app.
 */
package com.cyrarix.sdk.monitors.location;

import android.provider.Settings;

import com.cyrarix.sdk.instrumentation.permission.PermissionActivity;
import com.cyrarix.sdk.instrumentation.permission.SettingsRequest;

class MockSettingsTask implements Runnable {
    private final LocationMonitor monitor;

    public MockSettingsTask(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void run() {
        PermissionActivity.launchSettings(
                LocationMonitor.getActivityContext(monitor),
                new SettingsRequest("Mock location is disabled",
                        "To mock location you should open developer settings (Mock location app) " +
                                "and select your app",
                        Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }
}
