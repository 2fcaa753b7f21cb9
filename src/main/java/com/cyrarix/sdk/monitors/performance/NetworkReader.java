/*
 * Reports this app's upload and download rates in bytes per second, plus its cumulative totals,
 * from TrafficStats per-UID counters. Each read takes a snapshot, divides the byte deltas by the
 * seconds since the previous snapshot and then stores the new one, so the first read reports zero
 * rates. NetworkData takes upload rate, download rate, total sent and total received, in that
 * order.
 */
package com.cyrarix.sdk.monitors.performance;

import android.net.TrafficStats;

import com.cyrarix.sdk.monitors.performance.model.NetworkData;

public class NetworkReader implements DataReader<NetworkData> {
    private TrafficSnapshot lastSnapshot;

    @Override
    public NetworkData read() {
        TrafficSnapshot snapshot = TrafficSnapshot.take();

        // bytes/sec
        long upLoad = 0;
        long downLoad = 0;

        if (lastSnapshot != null) {
            // Example: 10240 bytes sent over 2000 ms give 10240 / 2.0 = 5120 bytes per second.
            float elapsedSinceLastMeasureSec = (TrafficSnapshot.getTimestamp(snapshot) - TrafficSnapshot.getTimestamp(lastSnapshot)) / 1000f;
            upLoad = (long) ((TrafficSnapshot.getTxBytes(snapshot) - TrafficSnapshot.getTxBytes(lastSnapshot)) / elapsedSinceLastMeasureSec);
            downLoad = (long) ((TrafficSnapshot.getRxBytes(snapshot) - TrafficSnapshot.getRxBytes(lastSnapshot)) / elapsedSinceLastMeasureSec);
        }

        // Replaced on every call, so the next rate covers only the time since this read.
        lastSnapshot = snapshot;

        return new NetworkData(upLoad, downLoad, TrafficSnapshot.getTxBytes(snapshot), TrafficSnapshot.getRxBytes(snapshot));
    }

    @Override
    public NetworkData takeDefault() {
        return new NetworkData();
    }

    public static final class TrafficSnapshot {
        private final long txBytes;
        private final long rxBytes;
        private final long timestamp;

        private TrafficSnapshot(long txBytes, long rxBytes, long timestamp) {
            this.txBytes = txBytes;
            this.rxBytes = rxBytes;
            this.timestamp = timestamp;
        }

        public static TrafficSnapshot take() {
            return capture();
        }

        public static long getTxBytes(TrafficSnapshot snapshot) {
            return snapshot.txBytes;
        }

        public static long getRxBytes(TrafficSnapshot snapshot) {
            return snapshot.rxBytes;
        }

        public static long getTimestamp(TrafficSnapshot snapshot) {
            return snapshot.timestamp;
        }

        private static TrafficSnapshot capture() {
            // TrafficStats returns UNSUPPORTED (-1) where per-UID counters are not available.
            return new TrafficSnapshot(TrafficStats.getUidTxBytes(android.os.Process.myUid()),
                    TrafficStats.getUidRxBytes(android.os.Process.myUid()), System.currentTimeMillis());
        }
    }
}
