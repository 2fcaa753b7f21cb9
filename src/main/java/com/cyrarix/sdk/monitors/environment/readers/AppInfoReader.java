/*
 * Reads the host app's package metadata from PackageManager and returns it as an AppInfo, or null
 * if the app's own package cannot be found. read fetches the basic info once. readActivities,
 * readServices and readPermissions then each issue their own query with a single GET_ flag.
 * Activity and service names pass through the Filter, which by default drops the SDK's own
 * components. Permissions are returned unfiltered.
 */
package com.cyrarix.sdk.monitors.environment.readers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyrarix.sdk.monitors.environment.info.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AppInfoReader implements Reader<AppInfo> {
    private final Context context;
    /**
     * Decides for each component whether its name is kept; the one-argument constructor supplies
     * SdkPackageFilter.
     */
    private final Filter<PackageItemInfo> filter;

    public AppInfoReader(Context context) {
        this(context, new SdkPackageFilter());
    }

    public AppInfoReader(Context context, Filter<PackageItemInfo> filter) {
        this.context = context;
        this.filter = filter;
    }

    /**
     * Keeps the input order and returns a new ArrayList holding only the names the filter accepts;
     * an empty array gives an empty list.
     */
    private List<String> filterNames(PackageItemInfo... items) {
        List<String> result = new ArrayList<>();
        if (items == null) {
            return result;
        }

        for (PackageItemInfo item : items) {
            if (filter.filter(item)) {
                result.add(item.name);
            }
        }

        return result;
    }

    private List<String> readActivities() {
        PackageInfo packageInfo = loadPackageInfo(PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return filterNames(packageInfo.activities);
        } else {
            // A failed lookup gives an immutable empty list instead of null, so AppInfo always
            // receives a list here.
            return Collections.emptyList();
        }
    }

    private List<String> readServices() {
        PackageInfo packageInfo = loadPackageInfo(PackageManager.GET_SERVICES);
        if (packageInfo != null) {
            return filterNames(packageInfo.services);
        } else {
            return Collections.emptyList();
        }
    }

    private List<String> readPermissions() {
        PackageInfo packageInfo = loadPackageInfo(PackageManager.GET_PERMISSIONS);
        if (packageInfo != null && packageInfo.requestedPermissions == null) {
            return Collections.emptyList();
        }
        if (packageInfo != null) {
            // Arrays.asList wraps the requested permissions without filtering; the list is
            // fixed-size and backed by that array.
            return Arrays.asList(packageInfo.requestedPermissions);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public AppInfo read() {
        PackageInfo packageInfo = loadPackageInfo(0);
        if (packageInfo == null) {
            // When the package lookup fails, the caller gets null instead of an AppInfo.
            return null;
        }

        String appPackage = context.getPackageName();
        String versionName = packageInfo.versionName;
        String minSdkVersion;
        // minSdkVersion is read only when the running level is above N; at N and below the text
        // unknown is stored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            minSdkVersion = String.valueOf(packageInfo.applicationInfo.minSdkVersion);
        } else {
            minSdkVersion = "unknown";
        }
        int versionCode = packageInfo.versionCode;
        int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        List<String> activities = readActivities();
        List<String> services = readServices();
        List<String> permissions = readPermissions();

        return new AppInfo(
            appPackage,
            versionCode,
            versionName,
            minSdkVersion,
            targetSdkVersion,
            activities,
            services,
            permissions
        );
    }

    /**
     * Turns a NameNotFoundException into null, so every caller checks for null instead of
     * catching.
     */
    private PackageInfo loadPackageInfo(int flag) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }
}
