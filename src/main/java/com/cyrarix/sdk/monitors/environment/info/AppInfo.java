/*
 * Describes the host application for JSON output: package name, version, SDK levels, and its
 * activities, services and requested permissions. The scalar fields are final. The three lists are
 * stored by reference and their fields can be reassigned.
 */
package com.cyrarix.sdk.monitors.environment.info;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AppInfo {

    @JsonProperty("package")
    public final String packageName;

    @JsonProperty("versionCode")
    public final int versionCode;

    @JsonProperty("versionName")
    public final String versionName;

    /**
     * Text rather than an int, so AppInfoReader can store the word unknown when it does not read
     * the level.
     */
    @JsonProperty("minSdk")
    public final String minSdk;

    @JsonProperty("targetSdk")
    public final int targetSdk;

    @JsonProperty("activities")
    public List<String> activities;

    @JsonProperty("services")
    public List<String> services;

    @JsonProperty("permissions")
    public List<String> permissions;

    public AppInfo(String packageName, int versionCode, String versionName, String minSdk, int targetSdk, List<String> activities, List<String> services, List<String> permissions) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.minSdk = minSdk;
        this.targetSdk = targetSdk;
        this.activities = activities;
        this.services = services;
        this.permissions = permissions;
    }

}
