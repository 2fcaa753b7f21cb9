/*
 * Gathers battery, FPS, CPU, disk, memory and network readings into a PerformanceEvent on a
 * schedule. start builds the sampler on first use and starts the two push-fed readers (FPS and
 * battery), then registers the sampler with the scheduler. stop cancels sampling before stopping
 * those readers. The sampler wraps the CPU, disk and memory readers in ReaderAdapter, which on
 * Android O and later returns their defaults. Network, FPS and battery are always read live. The
 * same sampler and readers survive across stop/start cycles, so readers that keep a previous
 * snapshot continue from it.
 */
package com.cyrarix.sdk.monitors.performance;

import android.content.Context;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.core.sampler.Sampler;
import com.cyrarix.sdk.monitors.performance.event.PerformanceEvent;
import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.cyrarix.sdk.monitors.performance.model.CPUData;
import com.cyrarix.sdk.monitors.performance.model.DiskIOData;
import com.cyrarix.sdk.monitors.performance.model.MemoryInfo;
import com.cyrarix.sdk.monitors.performance.model.NetworkData;

import java.util.Map;

public final class PerformanceMonitor extends Monitor {
    private FpsReader fpsReader;
    private BatteryReader batteryReader;
    private CpuReader cpuReader;
    private DiskIoReader diskReader;
    private MemoryReader memoryReader;
    private NetworkReader networkReader;
    private PerformanceSampler sampler;

    /**
     * Takes every reader explicitly; the Context constructor below builds the standard set.
     */
    @SuppressWarnings("WeakerAccess")
    public PerformanceMonitor(FpsReader fpsReader, BatteryReader batteryReader, CpuReader cpuReader,
                              DiskIoReader diskReader, MemoryReader memoryReader, NetworkReader networkReader) {
        this.fpsReader = fpsReader;
        this.batteryReader = batteryReader;
        this.cpuReader = cpuReader;
        this.diskReader = diskReader;
        this.memoryReader = memoryReader;
        this.networkReader = networkReader;
    }

    public PerformanceMonitor(Context context) {
        this(new FpsReader(), new BatteryReader(context), new CpuReader(),
                new DiskIoReader(), new MemoryReader(context), new NetworkReader());
    }

    @Override
    public String getId() {
        // The same id on every call, so the monitor is identified independently of any instance.
        return "performance";
    }

    /**
     * Nothing to prepare: all readers already exist after construction.
     */
    @Override
    public void setup() {
    }

    @Override
    public void start() {
        // Created only once and then reused, so after a restart the network reader's first rate
        // covers the whole stopped period since its last snapshot.
        if (sampler == null) {
            sampler = createSampler();
        }

        // BatteryReader.start fills its cache synchronously, so the first sample has battery data.
        // FpsReader.start only posts to the main thread, so fps may still be 0 at first.
        fpsReader.start();
        batteryReader.start();

        // Registers the sampler under the PerformanceEvent key; stop cancels by the same key.
        schedule(PerformanceEvent.class, sampler, 1000L);
    }

    @Override
    public void stop() {
        // Sampling is cancelled first, so no further sample reads from readers that are being
        // stopped.
        stopScheduler(PerformanceEvent.class);
        batteryReader.stop();
        fpsReader.stop();
    }

    /**
     * Only CPU, disk and memory go through ReaderAdapter; the other three are passed as plain
     * DataReaders.
     */
    private PerformanceSampler createSampler() {
        return new PerformanceSampler(
                new ReaderAdapter<>(cpuReader),
                new ReaderAdapter<>(diskReader),
                new ReaderAdapter<>(memoryReader),
                networkReader,
                fpsReader,
                batteryReader
        );
    }

    public static final class PerformanceSampler implements Sampler<PerformanceEvent> {
        private final ReaderAdapter<CPUData> cpuSource;
        private final ReaderAdapter<Map<String, DiskIOData>> diskSource;
        private final ReaderAdapter<MemoryInfo> memorySource;
        private final DataReader<NetworkData> networkReader;
        private final DataReader<Float> fpsReader;
        private final DataReader<BatteryData> batteryReader;

        private PerformanceSampler(ReaderAdapter<CPUData> cpuSource, ReaderAdapter<Map<String, DiskIOData>> diskSource, ReaderAdapter<MemoryInfo> memorySource, DataReader<NetworkData> networkReader, DataReader<Float> fpsReader, DataReader<BatteryData> batteryReader) {
            this.cpuSource = cpuSource;
            this.diskSource = diskSource;
            this.memorySource = memorySource;
            this.networkReader = networkReader;
            this.fpsReader = fpsReader;
            this.batteryReader = batteryReader;
        }

        /**
         * Reads each source once, in this order. The network reader replaces its stored snapshot
         * on every call, so how often this runs sets the window its rates cover.
         */
        @Override
        public PerformanceEvent doSampling() {
            BatteryData battery = batteryReader.read();
            Float fps = fpsReader.read();
            CPUData cpu = cpuSource.read();
            Map<String, DiskIOData> disks = diskSource.read();
            MemoryInfo memory = memorySource.read();
            NetworkData network = networkReader.read();

            return new PerformanceEvent(battery, cpu, disks, memory, network, fps);
        }
    }
}
