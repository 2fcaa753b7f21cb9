/*
 * Supplies the host app's name, bundle, version and icon as strings.
 */
package com.cyrarix.sdk.core.util.app;

public interface ApplicationDetails {

    String appName();

    String appBundle();

    String appVersion();

    String appIcon();
}
