/*
 * Keeps the last lifecycle state seen for each Activity and fans changes out to registered
 * listeners. Each log* method is called at one lifecycle step and goes through notifyStateChanged.
 * That method drops a repeat of the state already recorded for the activity; otherwise it notifies
 * ListenerHub with a weak reference and then records the new state. hasStartedActivity reads the
 * recorded states, and logOnDestroyed forgets the activity. One shared instance is reached through
 * getInstance.
 */
package com.cyrarix.sdk.monitors.lifecicle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Fans each state change out to every registered listener. Its constructor is private, so the
     * tracker's field holds the only instance, and the outer class reaches its private methods
     * through the static add/remove helpers.
     */
    public static final class ListenerHub implements LifecycleListener {

        /**
         * A copy-on-write set ignores duplicate registrations. Listeners may add or remove
         * themselves during dispatch, since each loop iterates over a snapshot taken when it
         * began.
         */
        private final Collection<LifecycleListener> listeners = new CopyOnWriteArraySet<>();

        private ListenerHub() {
        }

        @Override
        public void onActivityStateChanged(WeakReference<Activity> activity, ActivityState state, Object... data) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityStateChanged(activity, state, data);
            }
        }

        private void addListenerInternal(LifecycleListener listener) {
            listeners.add(listener);
        }

        private void removeListenerInternal(LifecycleListener listener) {
            listeners.remove(listener);
        }

        public static void addListener(ListenerHub hub, LifecycleListener listener) {
            hub.addListenerInternal(listener);
        }

        public static void removeListener(ListenerHub hub, LifecycleListener listener) {
            hub.removeListenerInternal(listener);
        }

    }

    public interface LifecycleListener {

        void onActivityStateChanged(WeakReference<Activity> activity, ActivityState state, Object... data);

    }

    private final ListenerHub listenerHub = new ListenerHub();

    /**
     * Keyed by Activity.hashCode rather than the activity itself, so the map holds no strong
     * reference to any activity.
     */
    private final LinkedHashMap<Integer, ActivityState> activityStates = new LinkedHashMap<>();

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which the JVM performs once and
         * thread-safely on first access.
         */
        private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

        public static ActivityLifecycleTracker getInstance() {
            return instance;
        }
    }

    public void addListener(LifecycleListener listener) {
        ListenerHub.addListener(listenerHub, listener);
    }

    public static ActivityLifecycleTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * True when any tracked activity was last seen in ON_START, ON_RESUME or ON_PAUSE. For
     * example, one paused activity plus one stopped activity gives true. Only created or stopped
     * activities, or an empty map, give false. ON_DESTROY never counts because destroyed entries
     * are removed.
     */
    public boolean hasStartedActivity() {
        for (ActivityState state : activityStates.values()) {
            if (state != ActivityState.ON_CREATE && state != ActivityState.ON_STOP) {
                return true;
            }
        }

        return false;
    }

    public void logOnDestroyed(Activity activity) {
        // Listeners hear ON_DESTROY before the entry is dropped. Removal keeps the map from
        // filling with dead activities, and a later event for the same hash code starts fresh.
        notifyStateChanged(activity, ActivityState.ON_DESTROY);
        activityStates.remove(activity.hashCode());
    }

    public void logOnPaused(Activity activity) {
        notifyStateChanged(activity, ActivityState.ON_PAUSE);
    }

    public void logOnStopped(Activity activity) {
        notifyStateChanged(activity, ActivityState.ON_STOP);
    }

    public void logPostOnCreate(Activity activity, Bundle savedInstanceState) {
        notifyStateChanged(activity, ActivityState.ON_CREATE, savedInstanceState);
    }

    public void logPostOnResume(Activity activity) {
        notifyStateChanged(activity, ActivityState.ON_RESUME);
    }

    public void logPostOnStart(Activity activity) {
        notifyStateChanged(activity, ActivityState.ON_START);
    }

    public void removeListener(LifecycleListener listener) {
        ListenerHub.removeListener(listenerHub, listener);
    }

    /**
     * synchronized makes the compare, dispatch and record steps atomic, so two threads can't both
     * pass the repeat check for the same state.
     */
    private synchronized boolean notifyStateChanged(Activity activity, ActivityState state, Object... data) {
        if (!hasStateChanged(activity, state)) {
            return false;
        }

        // Each dispatch wraps the activity in a new WeakReference. data carries extras such as the
        // savedInstanceState Bundle for ON_CREATE.
        listenerHub.onActivityStateChanged(new WeakReference<>(activity), state, data);
        // The state is recorded only after dispatch. If a listener throws, nothing is stored and
        // the next identical call is delivered again.
        activityStates.put(activity.hashCode(), state);
        return true;
    }

    private boolean hasStateChanged(Activity activity, ActivityState newState) {
        // An untracked activity yields null, which differs from every state, so its first event
        // always passes. ON_RESUME sent twice in a row fires only once.
        return activityStates.get(activity.hashCode()) != newState;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logPostOnCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logPostOnStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logPostOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logOnPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logOnStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logOnDestroyed(activity);
    }
}
