package com.cyrarix.sdk.monitors.sharedprefs;

/**
 * Connects the directory observer to the monitor. For each created or deleted file it first
 * updates the monitor's watcher list, then sends a fresh content snapshot.
 */
class MonitorSubscriber implements SharedPreferencesSourceObserver.Subscriber {
    private final SharedPreferencesMonitor monitor;

    public MonitorSubscriber(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onFileCreated(String fileName) {
        monitor.addPreferenceFile(fileName);
        // Sent after the watcher exists; the source's name cache already includes the new file.
        monitor.refreshContent();
    }

    @Override
    public void onFileDeleted(String fileName) {
        monitor.onPreferenceFileDeleted(fileName);
        monitor.refreshContent();
    }
}
