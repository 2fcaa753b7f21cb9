/*
 * Answers DeviceProperties queries from the Android framework: Build fields for emulator detection
 * and fallback names, the UI mode and screen size for the device type, the Bluetooth adapter name
 * for the display name, and /proc/version for the kernel. Device id and kernel version are
 * computed once and cached under the object's lock. The other answers are recomputed on every
 * call.
 */
package com.cyrarix.sdk.core.util.device;

import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.cyrarix.sdk.core.rest.model.DeviceType;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.core.util.DeviceIds;
import com.cyrarix.sdk.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class DeviceInfo implements DeviceProperties {

    private static final String LOG_TAG = "a";

    private final Context context;
    private String cachedDeviceId;
    private String cachedKernelVersion;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEmulator() {
        // Any exception from these Build checks, such as a null field, is treated as a real device
        // and yields false.
        try {
            String buildString = Build.FINGERPRINT;
            return buildString.startsWith("generic")
                    || buildString.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (Exception ignore) {
        }
        return false;
    }

    private boolean isLargeScreen() {
        // Masks out the size bits of screenLayout: normal (2) falls below the threshold, while
        // large (3) and xlarge (4) count as large.
        final int sdkLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return sdkLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns the first line of /proc/version, or the os.version system property when the file
     * cannot be read or reading fails. In either case the reader is closed in finally.
     */
    private String readKernelVersion() {
        final String defaultValue = System.getProperty("os.version");
        BufferedReader br = null;
        try {
            final File versionInfo = new File("/proc/version");
            if (!versionInfo.canRead()) {
                return defaultValue;
            }
            br = new BufferedReader(new FileReader(versionInfo));
            return br.readLine();
        } catch (Exception ex) {
            CyrarixLogger.e(LOG_TAG, "Exception while attempting to read kernel information", ex);
            return defaultValue;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                    CyrarixLogger.e(LOG_TAG, "Exception while attempting to read kernel information", ioe);
                }
            }
        }
    }

    @Override
    public synchronized String deviceId() {
        // A null result is not remembered, so a later call asks DeviceIds again.
        if (cachedDeviceId == null) {
            cachedDeviceId = DeviceIds.getDeviceId(context);
        }
        return cachedDeviceId;
    }

    @Override
    public DeviceType deviceType() {
        // Starts at 0, which is UI_MODE_TYPE_UNDEFINED, so a missing UiModeManager ends in
        // UNKNOWN.
        int uiMode = 0;
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            uiMode = uiModeManager.getCurrentModeType();
        }
        switch (uiMode) {
            case Configuration.UI_MODE_TYPE_NORMAL:
                return isLargeScreen()
                       ? DeviceType.TABLET
                       : DeviceType.PHONE;
            case Configuration.UI_MODE_TYPE_CAR:
                return DeviceType.CAR;
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return DeviceType.TV;
            // Appliance mode, and any mode not listed here, falls through to PHONE.
            case Configuration.UI_MODE_TYPE_APPLIANCE:
                break;
            case Configuration.UI_MODE_TYPE_WATCH:
                return DeviceType.WATCH;
            case Configuration.UI_MODE_TYPE_UNDEFINED:
                return DeviceType.UNKNOWN;
        }
        return DeviceType.PHONE;
    }

    @Override
    public synchronized String getKernelVersion() {
        // If both /proc/version and os.version give null, nothing is cached and the next call
        // reads again.
        if (cachedKernelVersion == null) {
            cachedKernelVersion = readKernelVersion();
        }
        return cachedKernelVersion;
    }

    @Override
    public String deviceName() {
        // Without a Bluetooth adapter the name is built from Build. Manufacturer "acme" with model
        // "x1" gives "Acme X1", while model "acme x1" becomes "Acme x1" with no repeated prefix.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth == null) {
            String manufacturer = StringUtils.capitalize(Build.MANUFACTURER);
            String model = StringUtils.capitalize(Build.MODEL);
            if (!model.startsWith(manufacturer)) {
                return String.format(Locale.US, "%s %s", manufacturer, model);
            }
            return model;
        }
        // A null adapter name comes back as "" through capitalize.
        String name = bluetooth.getName();
        return StringUtils.capitalize(name);
    }
}
