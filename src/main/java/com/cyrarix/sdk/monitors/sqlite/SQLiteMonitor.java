/*
 * Monitor with id "sqlite" that lets a remote client list the app's SQLite databases and run
 * queries on them. setup registers the two request handlers. start subscribes to SQLiteTracker so
 * each traced query becomes an event, and stop closes the open connections and unsubscribes.
 * Databases are known by an id derived from their path, kept in a lazily filled cache, and one
 * connection is shared per path. The static accessors let the handler and listener classes reach
 * this monitor's private state and methods.
 */
package com.cyrarix.sdk.monitors.sqlite;

import android.content.Context;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.sqlite.model.DatabaseInfo;
import com.cyrarix.sdk.monitors.sqlite.request.ExecQueryRequest;
import com.cyrarix.sdk.monitors.sqlite.request.GetDatabasesRequest;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import okio.ByteString;

public final class SQLiteMonitor extends Monitor {
    /**
     * Matches side files SQLite keeps beside a database, such as "app.db-wal" or "app.db-journal".
     * matches() needs the whole name to fit, so "app.db" itself does not match.
     */
    private static final Pattern journalPattern = Pattern.compile(".*-(journal|wal|shm)");
    private static final Pattern eventsDatabasePattern = Pattern.compile("cyrarix-events(.)*");

    /**
     * MD5 of the UTF-8 path as 32 hex characters. The same path always gives the same id, which
     * links listings, lookups and query events.
     */
    private static String hashPath(String databasePath) {
        return ByteString.encodeUtf8(databasePath).md5().hex();
    }

    public static String toDatabaseId(String databasePath) {
        return hashPath(databasePath);
    }

    /**
     * Null until the first lookup or listing, after which findDatabase or GetDatabasesHandler
     * fills it.
     */
    private final AtomicReference<List<DatabaseInfo>> cachedDatabases = new AtomicReference<>();
    private final List<DatabaseConnection> connections = new CopyOnWriteArrayList<>();
    private final SQLiteTracker.SQLiteListener trackerListener = new QueryTrackingListener(this);

    public static AtomicReference<List<DatabaseInfo>> getDatabaseCache(SQLiteMonitor monitor) {
        return monitor.cachedDatabases;
    }

    public static void dispatchEvent(SQLiteMonitor monitor, Object event, int[] params) {
        monitor.sendEvent(event, params);
    }

    public static Context contextOf(SQLiteMonitor monitor) {
        return monitor.getContext();
    }

    public static List<DatabaseInfo> listDatabases(SQLiteMonitor monitor, Context context) {
        return monitor.listDatabases(context);
    }

    public static DatabaseInfo findDatabaseFor(SQLiteMonitor monitor, String databaseId) {
        return monitor.findDatabase(databaseId);
    }

    public static DatabaseConnection connectionFor(SQLiteMonitor monitor, DatabaseInfo database) {
        return monitor.openConnection(database);
    }

    // skips journal files and the SDK's own events database
    private boolean isUserDatabase(String databaseName) {
        return !journalPattern.matcher(databaseName).matches() && !eventsDatabasePattern.matcher(databaseName).matches();
    }

    /**
     * Fills the cache only when it is empty. Later lookups scan the cached list, so a database
     * created afterwards is found only after a new listing.
     */
    private DatabaseInfo findDatabase(String databaseId) {
        List<DatabaseInfo> databases = cachedDatabases.get();
        if (databases == null) {
            databases = listDatabases(getContext());
            cachedDatabases.set(databases);
        }

        for (DatabaseInfo info : databases) {
            if (info.getId().equals(databaseId)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Synchronized so concurrent calls for the same path share one connection. Paths are compared
     * as plain strings.
     */
    private synchronized DatabaseConnection openConnection(DatabaseInfo database) {
        for (DatabaseConnection connection : connections) {
            if (database.getPath().equals(connection.getInfo().getPath())) {
                return connection;
            }
        }

        DatabaseConnection newConnection = new DatabaseConnection(database);
        connections.add(newConnection);

        return newConnection;
    }

    private List<DatabaseInfo> listDatabases(Context context) {
        List<DatabaseInfo> list = new LinkedList<>();

        // A failure while listing is logged, and the databases gathered before it are still
        // returned.
        try {
            for (String name : context.databaseList()) {
                if (isUserDatabase(name)) {
                    String path = context.getDatabasePath(name).getAbsolutePath();
                    String id = hashPath(path);
                    list.add(new DatabaseInfo(id, name, path));
                }
            }
        } catch (Exception e) {
            CyrarixLogger.e(e);
        }

        return list;
    }

    @Override
    public void setup() {
        on(GetDatabasesRequest.class, new GetDatabasesHandler(this));
        on(ExecQueryRequest.class, new ExecQueryHandler(this));
    }

    @Override
    public void start() {
        SQLiteTracker.getInstance().addListener(trackerListener);
    }

    @Override
    public void stop() {
        // After stop the list is empty, so a later openConnection builds a fresh connection. The
        // cached database list is kept.
        for (DatabaseConnection connection : connections) {
            connection.close();
        }
        connections.clear();

        SQLiteTracker.getInstance().removeListener(trackerListener);
    }

    @Override
    public String getId() {
        return "sqlite";
    }
}
