/*
 * Reports read and write throughput in bytes per second for each block device in /proc/diskstats.
 * Each read parses the matching lines, computes rates from each device's stats in lastStats, and
 * then stores the current stats for the next call. A device appears in the result only from its
 * second qualifying observation. Read failures from the line reader are rethrown as a checked
 * Exception through sneakyThrow.
 */
package com.cyrarix.sdk.monitors.performance;

import com.cyrarix.sdk.monitors.LineReader;
import com.cyrarix.sdk.monitors.performance.model.DiskIOData;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DiskIoReader implements DataReader<Map<String, DiskIOData>> {
    /**
     * After major, minor and device name it expects exactly eleven counters. Group 2 is the third
     * counter (sectors read) and group 3 the seventh (sectors written).
     */
    private static final Pattern DISK_STAT_PATTERN = Pattern.compile(
            " *\\d+ + *\\d+ +([A-Za-z0-9/-]+) +\\d+ +\\d+ +(\\d+) +\\d+ +\\d+ +\\d+ +(\\d+) +\\d+ +\\d+ +\\d+ +\\d+");

    /**
     * Persists across reads and is keyed by device name; only devices that have passed the zero
     * check are ever stored.
     */
    private final Map<String, DiskStat> lastStats = new HashMap<>();

    private final LineReader diskStatsFile;

    public DiskIoReader() {
        diskStatsFile = new LineReader("/proc/diskstats");
    }

    private Map<String, DiskIOData> parseDiskStats(LineReader.FileLines diskstats) {
        Map<String, DiskIOData> rates = new HashMap<>();

        for (String line : diskstats.getLines()) {
            Matcher matcher = DISK_STAT_PATTERN.matcher(line);

            if (!matcher.matches()) {
                continue;
            }

            String device = matcher.group(1);
            DiskStat curStat = new DiskStat(Long.parseLong(matcher.group(2)),
                    Long.parseLong(matcher.group(3)),
                    System.currentTimeMillis());

            // Devices with zero sectors read or written are skipped entirely and never remembered.
            if (DiskStat.getReads(curStat) > 0 && DiskStat.getWrites(curStat) > 0) {
                if (lastStats.containsKey(device)) {
                    DiskStat lastStat = lastStats.get(device);
                    // Both timestamps come from System.currentTimeMillis, so dividing by 1000
                    // gives seconds. Example: 2000 ms gives 2.0.
                    float timeSinceLastCheckSeconds = (DiskStat.getTimestamp(curStat) - DiskStat.getTimestamp(lastStat)) / (float) 1000;
                    // Sectors are counted as 512 bytes. Example: 2000 new sectors over 2 seconds
                    // give 512 * 2000 / 2 = 512000 bytes per second.
                    long readRate = (long) ((512 * (DiskStat.getReads(curStat) - DiskStat.getReads(lastStat))) / timeSinceLastCheckSeconds);
                    long writeRate = (long) ((512 * (DiskStat.getWrites(curStat) - DiskStat.getWrites(lastStat))) / timeSinceLastCheckSeconds);
                    rates.put(device, new DiskIOData(readRate, writeRate));
                }

                // Stored even on the first sighting, so the next call can compute a rate.
                lastStats.put(device, curStat);
            }
        }

        return rates;
    }

    @Override
    public Map<String, DiskIOData> read() {
        try {
            LineReader.FileLines diskstats = diskStatsFile.readLines();
            return parseDiskStats(diskstats);
        } catch (Exception e) {
            // the line reader may throw IOException without declaring it
            if (e instanceof IOException) {
                // Wraps the message in a plain checked Exception and throws it although read
                // declares no checked exceptions.
                throw sneakyThrow(new Exception("Couldn't take stat file. message: " + e.getMessage()));
            }
            // Java's precise rethrow lets this compile: the try body throws no checked exceptions,
            // so e is treated as unchecked here.
            throw e;
        }
    }

    @Override
    public Map<String, DiskIOData> takeDefault() {
        // Returns an empty map without reading the file.
        return Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @SuppressWarnings("UnnecessaryFullyQualifiedName")
    public static final class DiskStat {
        private final long reads;
        private final long writes;
        private final long timestamp;

        private DiskStat(long reads, long writes, long timestamp) {
            this.reads = reads;
            this.writes = writes;
            this.timestamp = timestamp;
        }

        public static long getReads(DiskStat stat) {
            return stat.reads;
        }

        public static long getWrites(DiskStat stat) {
            return stat.writes;
        }

        public static long getTimestamp(DiskStat stat) {
            return stat.timestamp;
        }

        @Override
        public String toString() {
            return "Stat{" +
                    "reads=" + reads +
                    ", writes=" + writes +
                    ", timeSeconds=" + timestamp +
                    '}';
        }
    }
}
