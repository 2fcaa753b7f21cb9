/*
 * Android FileObserver on the preferences directory that passes only events whose path ends in
 * ".xml" on to a DirectoryObserver.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.os.FileObserver;

class PreferenceFileObserver extends FileObserver {

    private final DefaultSharedPreferencesSource.DirectoryObserver observer;

    public PreferenceFileObserver(DefaultSharedPreferencesSource.DirectoryObserver observer, String path, int mask) {
        super(path, mask);
        this.observer = observer;
    }

    @Override
    public void onEvent(int event, String path) {
        // A null path or any name not ending in ".xml" is dropped, so other files in the directory
        // never reach the subscriber.
        if (path != null && path.endsWith(".xml")) {
            observer.handleFileEvent(event, path);
        }
    }
}
