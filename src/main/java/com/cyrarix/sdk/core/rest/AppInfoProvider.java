/*
 * Supplies the AppInfo that describes this device and app for a session start.
 */
package com.cyrarix.sdk.core.rest;

import com.cyrarix.sdk.core.rest.model.AppInfo;

public interface AppInfoProvider {

    AppInfo provideAppInfo();

}
