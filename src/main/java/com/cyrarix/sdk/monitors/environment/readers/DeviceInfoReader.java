/*
 * Builds a DeviceInfo from the current clock, the default time zone, Build constants and the
 * secure Android ID. Every read call samples fresh values, so two calls can differ in date, and in
 * zone if the default changes between them.
 */
package com.cyrarix.sdk.monitors.environment.readers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cyrarix.sdk.monitors.environment.info.DeviceInfo;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoReader implements Reader<DeviceInfo> {
    private final Context context;


    public DeviceInfoReader(Context context) {
        this.context = context;
    }

    /**
     * Finds the public int field of Build.VERSION_CODES whose value equals the SDK level and takes
     * that field's name, or the level itself if none matches. It then formats the name with the
     * release string as Android <name>
     * (<release>), with a US locale so the layout does not vary.
     */
    private static String describeAndroidVersion() {
        String codeName = String.valueOf(Build.VERSION.SDK_INT);
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) {
                    codeName = field.getName();
                    break;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return String.format(Locale.US, "Android %s (%s)", codeName, Build.VERSION.RELEASE);
    }

    @SuppressLint("HardwareIds")
    @Override
    public DeviceInfo read() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern uses a 24-hour clock (HH), e.g. 21:05:07. The formatter works in the JVM
        // default zone, the same one whose ID is read next, so date and timeZone agree.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timeZoneId = TimeZone.getDefault().getID();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        String osVersion = describeAndroidVersion();
        String serialNumber = Build.SERIAL;
        // Reads ANDROID_ID from secure settings through the context's content resolver; this
        // lookup is the reason the reader keeps a Context.
        String secureId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        DeviceInfo.Builder builder = new DeviceInfo.Builder();
        builder
            .setDate(df.format(date))
            .setTimeZone(timeZoneId)
            .setManufacturer(manufacturer)
            .setModel(model)
            .setProduct(product)
            .setApiLevel(apiLevel)
            .setOsVersion(osVersion)
            .setSerialNumber(serialNumber)
            .setSecureId(secureId);
        return builder.build();
    }
}
