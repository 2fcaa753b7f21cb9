package com.cyrarix.sdk.monitors.performance;

import com.cyrarix.sdk.core.util.BatteryUtils;
import com.cyrarix.sdk.monitors.LineReader;
import com.cyrarix.sdk.monitors.performance.model.CPUData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Computes per-core and per-process CPU usage as percentages, using differences between
 * consecutive reads of /proc/stat and this process's /proc/<pid>/stat. Each read parses both
 * files, compares them with previousSnapshot and then replaces it, so the numbers describe the
 * interval since the last read. The first read returns all zeros. The fourth CPUData argument is
 * always 0.
 */
final class CpuReader implements DataReader<CPUData> {
    /**
     * Requires a digit right after "cpu", so per-core lines such as "cpu0 ..." match and the
     * aggregate "cpu  ..." line is skipped.
     */
    private static final Pattern CPU_LINE_PATTERN = Pattern.compile("^cpu\\d+\\s.*");

    private final LineReader procStatFile;
    private final LineReader processStatFile;

    private CpuSnapshot previousSnapshot;

    public CpuReader() {
        procStatFile = new LineReader("/proc/stat");
        // The path is fixed at construction, so it always points to the process that created the
        // reader.
        int pid = android.os.Process.myPid();
        processStatFile = new LineReader(String.format(Locale.US, "/proc/%d/stat", pid));
    }

    /**
     * Synchronized because it reads and then replaces previousSnapshot; two concurrent reads could
     * otherwise diff against the same snapshot.
     */
    private synchronized CPUData computeUsage(LineReader.FileLines procStat, LineReader.FileLines ourProcStat) {
        CpuTimes[] cores = parseCores(procStat);
        float[] coreUsage = new float[cores.length];

        long currentProcessTime = readProcessTime(ourProcStat);

        float processUsage = 0f;
        if (previousSnapshot != null) {
            long totalTime = 0;
            int i = 0;
            for (CpuTimes times : cores) {
                // The number of core lines can differ between reads. A core with no earlier entry
                // keeps 0 usage and adds nothing to totalTime.
                if (previousSnapshot.cores.length > i) {
                    CpuTimes prev = previousSnapshot.cores[i];
                    if (prev != null) {
                        // Example: previous work 300 and total 1000, now work 380 and total 1200,
                        // gives 80 * 100 / 200 = 40 percent for that core.
                        long totalSinceLast = CpuTimes.getTotal(times) - CpuTimes.getTotal(prev);
                        totalTime += totalSinceLast;

                        long workSinceLast = CpuTimes.getWork(times) - CpuTimes.getWork(prev);
                        coreUsage[i] = toPercent(workSinceLast, totalSinceLast);
                    }
                }
                i++;
            }

            // Process time is divided by the summed ticks of all cores, so the result is a share
            // of the whole machine. Example: 4 cores with 200 ticks each and 100 process ticks
            // give 100 * 100 / 800 = 12.5.
            long processTimeSinceLastCheck = currentProcessTime - previousSnapshot.processTime;
            processUsage = toPercent(processTimeSinceLastCheck, totalTime);
        }

        // Stored even on the first call, so the second call has a baseline.
        previousSnapshot = new CpuSnapshot(cores, currentProcessTime);

        return new CPUData(cores.length, coreUsage, processUsage, 0f);
    }

    private static float toPercent(long used, long total) {
        // Casting to float before dividing keeps the fraction. A total of 0 gives NaN or Infinity
        // from float division instead of throwing.
        return BatteryUtils.round((float) (used * 100) / total);
    }

    private static long readProcessTime(LineReader.FileLines procStat) {
        // Fields 13 to 16 (zero-based) of /proc/<pid>/stat are utime, stime, cutime and cstime in
        // clock ticks. The limit of 18 leaves everything after field 16 in one unsplit element.
        String[] s = procStat.getLines().get(0).split("[ ]+", 18);
        return Long.parseLong(s[13]) + Long.parseLong(s[14]) + Long.parseLong(s[15]) + Long.parseLong(s[16]);
    }

    private static CpuTimes[] parseCores(LineReader.FileLines procStatContent) {
        List<CpuTimes> res = new ArrayList<>();
        for (String line : procStatContent.getLines()) {
            if (CPU_LINE_PATTERN.matcher(line).matches()) {
                // Index 0 is the "cpuN" label. Indices 1 to 7 are user, nice, system, idle,
                // iowait, irq and softirq. The limit of 9 leaves any later fields unsplit.
                String[] s = line.split("[ ]+", 9);
                // user nice system = work
                long work = Long.parseLong(s[1]) + Long.parseLong(s[2]) + Long.parseLong(s[3]);
                // Total adds idle, iowait, irq and softirq to the work ticks.
                long total = work + Long.parseLong(s[4]) + Long.parseLong(s[5]) + Long.parseLong(s[6]) + Long.parseLong(s[7]);
                res.add(new CpuTimes(work, total));
            }
        }
        return res.toArray(new CpuTimes[res.size()]);
    }

    @Override
    public CPUData read() {
        return computeUsage(procStatFile.readLines(), processStatFile.readLines());
    }

    @Override
    public CPUData takeDefault() {
        // Returns an empty CPUData without touching /proc.
        return new CPUData();
    }

    public static final class CpuTimes {
        private final long work;
        private final long total;

        private CpuTimes(long work, long total) {
            this.work = work;
            this.total = total;
        }

        public static long getWork(CpuTimes times) {
            return times.work;
        }

        public static long getTotal(CpuTimes times) {
            return times.total;
        }
    }

    /**
     * Stores the cores array and process time from one read; computeUsage compares the next read
     * against it.
     */
    public static final class CpuSnapshot {
        private final CpuTimes[] cores;
        private final long processTime;

        private CpuSnapshot(CpuTimes[] cores, long processTime) {
            this.cores = cores;
            this.processTime = processTime;
        }
    }

}
