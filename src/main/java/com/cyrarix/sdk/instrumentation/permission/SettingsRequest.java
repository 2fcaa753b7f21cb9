/*
 * Content of the settings prompt that PermissionActivity shows: title, message and the settings
 * screen's intent action.
 */
package com.cyrarix.sdk.instrumentation.permission;

import java.io.Serializable;

public class SettingsRequest implements Serializable {
    public final String title;
    public final String message;
    public final String settingsAction;

    public SettingsRequest(String title, String message, String settingsAction) {
        this.title = title;
        this.message = message;
        this.settingsAction = settingsAction;
    }
}
