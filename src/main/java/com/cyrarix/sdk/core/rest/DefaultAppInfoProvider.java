/*
 * Builds the AppInfo once from Build constants, device properties, application details, the SDK
 * version and a value derived from the asset dictionary, then caches it. Later calls return the
 * same instance. Synchronizing provideAppInfo means concurrent first callers build only one
 * AppInfo and see the cached field.
 */
package com.cyrarix.sdk.core.rest;

import android.content.Context;
import android.os.Build;

import com.cyrarix.sdk.core.protocol.compression.AssetsDictionaryProvider;
import com.cyrarix.sdk.core.protocol.compression.DictionaryProvider;
import com.cyrarix.sdk.core.rest.model.AppInfo;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.core.util.StringUtils;
import com.cyrarix.sdk.core.util.app.ApplicationDetails;
import com.cyrarix.sdk.core.util.device.DeviceProperties;

import okio.ByteString;

public final class DefaultAppInfoProvider implements AppInfoProvider {

    private AppInfo appInfo;

    private final DeviceProperties deviceProperties;
    private final ApplicationDetails applicationDetails;
    private final Context context;

    public DefaultAppInfoProvider(Context context, ApplicationDetails applicationDetails, DeviceProperties deviceProperties) {
        this.deviceProperties = deviceProperties;
        this.applicationDetails = applicationDetails;
        this.context = context;
    }

    /**
     * Derives a string from the asset dictionary bytes through ByteString's sha1() and hex(). Any
     * failure, including a missing asset, is logged and yields null, so AppInfo is still built
     * without it.
     */
    private String getDictionaryHash() {
        DictionaryProvider dictionaryProvider = new AssetsDictionaryProvider(context);
        try {
            return ByteString.of(dictionaryProvider.provideDictionary()).sha1().hex();
        } catch (Exception e) {
            CyrarixLogger.e("Failed to get dictionary hash : %s", e);
            return null;
        }
    }

    @Override
    public synchronized AppInfo provideAppInfo() {
        if (appInfo == null) {
            // Built only on the first call; emulator detection is inverted, so a physical device
            // passes true.
            appInfo = new AppInfo(StringUtils.capitalize(Build.MODEL),
                    Build.MANUFACTURER + " " + Build.MODEL,
                    "Android",
                    StringUtils.capitalize(Build.VERSION.RELEASE),
                    "android",
                    stripSnapshotSuffix("1.1.5"),
                    getDictionaryHash(),
                    deviceProperties.deviceName(),
                    deviceProperties.deviceId(),
                    deviceProperties.deviceType().type,
                    applicationDetails.appName(),
                    applicationDetails.appVersion(),
                    applicationDetails.appBundle(),
                    applicationDetails.appIcon(),
                    !deviceProperties.isEmulator());
        }
        return appInfo;
    }

    /**
     * For example, "1.1.5-SNAPSHOT" becomes "1.1.5", and "1.1.5" passes through unchanged.
     */
    private String stripSnapshotSuffix(String version) {
        return version.contains("-SNAPSHOT") ? version.replace("-SNAPSHOT", "") : version;
    }
}
