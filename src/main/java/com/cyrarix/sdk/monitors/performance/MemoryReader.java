/*
 * Builds a MemoryInfo from /proc/meminfo and ActivityManager. Total, free and cached memory come
 * from meminfo and are converted from kB to bytes. Available memory and the low-memory threshold
 * come from ActivityManager, and used memory is total minus available. Read failures are rethrown
 * as a checked Exception, as in DiskIoReader.
 */
package com.cyrarix.sdk.monitors.performance;

import android.app.ActivityManager;
import android.content.Context;

import com.cyrarix.sdk.monitors.LineReader;
import com.cyrarix.sdk.monitors.performance.model.MemoryInfo;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MemoryReader implements DataReader<MemoryInfo> {
    /**
     * With matches() the whole line must be "Name: number kB", so lines without a kB unit are
     * skipped.
     */
    private static final Pattern MEMINFO_PATTERN = Pattern.compile("^(\\w+):\\s+(\\d+)\\skB");

    private final LineReader meminfoFile;
    private final ActivityManager activityManager;

    @SuppressWarnings("WeakerAccess")
    public MemoryReader(Context context) {
        meminfoFile = new LineReader("/proc/meminfo");
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private MemoryInfo parseMemInfo(LineReader.FileLines meminfoContent, ActivityManager activityManager) {
        // These stay 0 when their line is missing from the file.
        long memTotal = 0;
        long memFree = 0;
        long cached = 0;

        for (String line : meminfoContent.getLines()) {
            Matcher matcher = MEMINFO_PATTERN.matcher(line);
            if (!matcher.matches()) {
                continue;
            }

            if (matcher.group(1).equals("MemTotal")) {
                // kB to bytes. Example: 2048 kB gives 2048 * 1024 = 2097152.
                memTotal = Long.parseLong(matcher.group(2)) * 1024L;
            } else if (matcher.group(1).equals("MemFree")) {
                memFree = Long.parseLong(matcher.group(2)) * 1024L;
            } else if (matcher.group(1).equals("Cached")) {
                cached = Long.parseLong(matcher.group(2)) * 1024L;
            }
        }

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the supplied object in place.
        activityManager.getMemoryInfo(memInfo);

        long availMem = memInfo.availMem;
        long lowMemoryThreshold = memInfo.threshold;

        // Example: a total of 4 GiB with 1.5 GiB available gives 2.5 GiB used.
        return new MemoryInfo(memTotal, memTotal - availMem, availMem, memFree, cached, lowMemoryThreshold);
    }

    @Override
    public MemoryInfo read() {
        try {
            LineReader.FileLines meminfo = meminfoFile.readLines();
            return parseMemInfo(meminfo, activityManager);
        } catch (Exception e) {
            // the line reader may throw IOException without declaring it
            if (e instanceof IOException) {
                throw sneakyThrow(new Exception("Couldn't fetch memory info. message: " + e.getMessage()));
            }
            // Non-IO exceptions, such as NumberFormatException, pass through unchanged.
            throw e;
        }
    }

    @Override
    public MemoryInfo takeDefault() {
        return new MemoryInfo();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
