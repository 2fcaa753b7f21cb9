/*
 * Reports whether the app's installer, as recorded by the Android package manager for this app's
 * own package, is one of a fixed set of store package names. Each call to isFromStoreInstallation
 * looks up the installer again, with no caching. If the lookup fails for any reason, the app
 * counts as not installed from a store.
 */
package com.cyrarix.sdk.core.installer;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class StoreInstallDetectorImpl implements StoreInstallDetector {

    /**
     * List of store packages which consists of Google Play (com.android.vending and com.google.android.feedback)
     * and Amazon store (com.amazon.venezia) and Galaxy Store (com.sec.android.app.samsungapps).
     */
    private final List<String> storePackages = Arrays.asList(
        "com.android.vending",
        "com.google.android.feedback",
        "com.amazon.venezia",
        "com.sec.android.app.samsungapps"
    );

    private final Context context;

    public StoreInstallDetectorImpl(Context context) {
        this.context = context;
    }

    private String findInstallerPackageName() {
        // Any Throwable from the package manager, including runtime errors, is swallowed and
        // turned into null, so the check answers false instead of throwing.
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public boolean isFromStoreInstallation() {
        String installerPackage = findInstallerPackageName();
        // A null installer (unknown, or the lookup failed) means not from a store; otherwise an
        // exact, case-sensitive match against the list decides.
        return installerPackage != null && storePackages.contains(installerPackage);
    }
}
