/*
 * Base class for directory watchers: subclasses start and stop the watch and report file names to
 * the one subscriber set through setSubscriber.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

public abstract class SharedPreferencesSourceObserver {
    /**
     * Null until setSubscriber is called; subclasses must check it before reporting.
     */
    public Subscriber subscriber;

    public interface Subscriber {
        void onFileCreated(String name);
        void onFileDeleted(String name);
    }

    public final void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public abstract void startWatching();
    public abstract void stopWatching();
}
