/*
 * Reads device hardware capabilities and display measurements through the given Context and
 * combines them into one HardwareInfo. read first calls readSensors, which queries PackageManager
 * feature flags. It then calls readScreen, which combines DisplayMetrics, the real display size
 * and qualifier strings from resources. The two parts share nothing but the Context.
 */
package com.cyrarix.sdk.monitors.environment.readers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cyrarix.sdk.R;
import com.cyrarix.sdk.monitors.environment.info.HardwareInfo;
import com.cyrarix.sdk.monitors.environment.info.ScreenInfo;
import com.cyrarix.sdk.monitors.environment.info.SensorInfo;

public class HardwareReader implements Reader<HardwareInfo> {
    private final Context context;

    public HardwareReader(Context context) {
        this.context = context;
    }

    private SensorInfo readSensors() {
        PackageManager pm = context.getPackageManager();

        // hasSystemFeature reports what the system declares as available, not whether the hardware
        // is currently switched on.
        boolean hasNfc = pm.hasSystemFeature(PackageManager.FEATURE_NFC);
        boolean hasBluetooth = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        boolean hasAccelerometer = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        boolean hasBarometer = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);
        boolean hasCompass = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        boolean hasGyroscope = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        boolean hasFrontCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        boolean hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        boolean hasGps = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        boolean hasNetworkLoc = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);

        SensorInfo.Builder builder = new SensorInfo.Builder();
        builder.setHasNfc(hasNfc)
                .setHasBluetooth(hasBluetooth)
                .setHasAccelerometer(hasAccelerometer)
                .setHasBarometer(hasBarometer)
                .setHasCompass(hasCompass)
                .setHasGyroscope(hasGyroscope)
                .setHasCamera(hasCamera)
                .setHasFrontCamera(hasFrontCamera)
                .setHasFlash(hasFlash)
                .setHasGps(hasGps)
                .setHasNetworkLoc(hasNetworkLoc);

        return builder.build();
    }

    private ScreenInfo readScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        Point size = new Point();
        // The Context must provide the window service; its default display is the one measured.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getMetrics fills the scale factor, densityDpi and the pixel sizes used for widthDpi and
        // heightDpi. Those sizes can leave out system bars, unlike getRealSize below.
        display.getMetrics(metrics);

        // Get device dimensions, density and size
        display.getRealSize(size);
        int density = metrics.densityDpi;
        // Pixels over the scale factor, truncated toward zero: 1080 px at 2.625 gives 411, and
        // 2340 px gives 891.
        int widthDpi = (int) (metrics.widthPixels / metrics.density);
        int heightDpi = (int) (metrics.heightPixels / metrics.density);
        int width = size.x;
        int height = size.y;

        // Both divisions use the physical pixels per inch and are done in double, so a zero
        // reported density produces Infinity here instead of throwing.
        double diagInches = Math.sqrt(Math.pow((double) width / metrics.xdpi, 2) + Math.pow((double) height / metrics.ydpi, 2));

        // Get values from resources
        String sizeQualifier = context.getResources().getString(R.string.size_qualifier);
        String dpiQualifier = context.getResources().getString(R.string.dpi_qualifier);
        String screenClass = context.getResources().getString(R.string.screen_width_class);

        ScreenInfo.Builder builder = new ScreenInfo.Builder();
        builder.setDensity(density)
            .setWidthDpi(widthDpi)
            .setHeightDpi(heightDpi)
            .setWidth(width)
            .setHeight(height)
            .setSizeQualifier(sizeQualifier)
            .setDpiQualifier(dpiQualifier)
            .setScreenClass(screenClass)
            .setDiagInches(diagInches);
        return builder.build();
    }

    @Override
    public HardwareInfo read() {
        // Sensors are read before the screen, both on the calling thread; neither step depends on
        // the other's result.
        SensorInfo sensors = readSensors();
        ScreenInfo screen = readScreen();
        return new HardwareInfo(sensors, screen);
    }
}
