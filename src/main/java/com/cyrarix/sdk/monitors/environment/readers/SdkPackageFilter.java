/*
 * Accepts a package item only when its name does not start with com.cyrarix.sdk.
 */
package com.cyrarix.sdk.monitors.environment.readers;

import android.content.pm.PackageItemInfo;

public class SdkPackageFilter implements Filter<PackageItemInfo> {
    @Override
    public boolean filter(PackageItemInfo item) {
        return !item.name.startsWith("com.cyrarix.sdk");
    }
}
