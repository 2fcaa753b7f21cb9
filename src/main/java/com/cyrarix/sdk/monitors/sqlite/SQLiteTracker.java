/*
 * Process-wide hub for query traces. Callers report each query through track, and every registered
 * SQLiteListener receives it on the caller's thread. The single instance lives in SingletonHolder
 * and is created when that holder class is first used. ListenerSet keeps the subscribers.
 */
package com.cyrarix.sdk.monitors.sqlite;

import com.cyrarix.sdk.monitors.sqlite.model.QueryTrace;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SQLiteTracker {
    public interface SQLiteListener {
        void track(String databasePath, QueryTrace query, long duration);
    }

    public static final class SingletonHolder {
        private static final SQLiteTracker INSTANCE = new SQLiteTracker();

        public static SQLiteTracker get() {
            return INSTANCE;
        }
    }

    public static SQLiteTracker getInstance() {
        return SingletonHolder.get();
    }

    public static final class ListenerSet implements SQLiteListener {
        /**
         * CopyOnWriteArraySet ignores a second add of the same listener. It also lets track
         * iterate over a snapshot, so listeners may be added or removed while a trace is being
         * delivered.
         */
        private final Collection<SQLiteListener> listeners = new CopyOnWriteArraySet<>();

        private ListenerSet() {
        }

        public static void addTo(ListenerSet set, SQLiteListener listener) {
            set.addListener(listener);
        }

        public static void removeFrom(ListenerSet set, SQLiteListener listener) {
            set.removeListener(listener);
        }

        @Override
        public void track(String databasePath, QueryTrace query, long duration) {
            // A listener that throws ends this loop, so the listeners after it miss that trace.
            for (SQLiteListener listener : listeners) {
                listener.track(databasePath, query, duration);
            }
        }

        private void addListener(SQLiteListener listener) {
            listeners.add(listener);
        }

        private void removeListener(SQLiteListener listener) {
            listeners.remove(listener);
        }
    }

    private final ListenerSet listeners = new ListenerSet();

    public void addListener(SQLiteListener listener) {
        ListenerSet.addTo(listeners, listener);
    }

    public void removeListener(SQLiteListener listener) {
        ListenerSet.removeFrom(listeners, listener);
    }

    public void track(String databasePath, QueryTrace query, long duration) {
        listeners.track(databasePath, query, duration);
    }
}
