/*
 * Default preference source that works on the app's own "<dataDir>/shared_prefs" directory. On
 * first use it scans the directory for ".xml" files and caches their names without extension. Each
 * lookup then opens every cached name with getSharedPreferences. DirectoryObserver watches the
 * same directory for creations and deletions, keeps the name cache in step, and tells the
 * subscriber. Deleting a file goes through the platform call from API 24 and deletes the file
 * directly below that level.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.FileObserver;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DefaultSharedPreferencesSource implements SharedPreferencesSource {
    private final Context context;
    /**
     * Filled lazily by cachedFileNames and then changed only by handleFileEvent; the directory is
     * not rescanned after the first call.
     */
    private CopyOnWriteArraySet<String> cachedNames;
    private final String preferencesDir;

    public DefaultSharedPreferencesSource(Context context) {
        this.context = context;
        // For a data directory such as "/data/data/app", this gives "/data/data/app/shared_prefs".
        this.preferencesDir = String.format(
                Locale.US,
                "%s/shared_prefs",
                context.getApplicationInfo().dataDir);
    }

    @Override
    public Map<String, SharedPreferences> provideApplicationSharedPreferences() {
        // Each call builds a new map from the current cache and returns it wrapped so callers
        // cannot change it.
        return Collections.unmodifiableMap(getPreferencesMap(context));
    }

    @Override
    public SharedPreferencesSourceObserver createSharedPreferencesSourceObserver() {
        return new DirectoryObserver(preferencesDir);
    }

    @Override
    public boolean deleteSharedPreferences(String name) {
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, the platform call deletes the named preferences together with their
            // file.
            return context.deleteSharedPreferences(name);
        } else {
            // A null name, or one containing a path separator, is refused, so only a file directly
            // inside the preferences directory can be deleted.
            if (name == null || name.indexOf(File.separatorChar) >= 0) {
                return false;
            }
            // For name "user" this deletes "<dir>/user.xml" and returns false if there is no such
            // file.
            return new File(String.format("%s/%s.xml", preferencesDir, name)).delete();
        }
    }

    private Map<String, SharedPreferences> getPreferencesMap(Context context) {
        Collection<String> fileNames = cachedFileNames();
        // The copy into a HashSet means the map is built from a fixed set of names, even if
        // handleFileEvent changes the cache meanwhile.
        return getPreferencesFor(context, new HashSet<>(fileNames));
    }

    private Collection<String> cachedFileNames() {
        if (cachedNames == null) {
            File dir = new File(preferencesDir);
            List<String> fileNames = new LinkedList<>();
            // listFiles returns null if the directory does not exist yet; the cache then starts
            // empty.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".xml")) {
                        // Strips only the last extension: "app.settings.xml" becomes
                        // "app.settings".
                        String fileName = file.getName().replaceFirst("[.][^.]+$", "");
                        fileNames.add(fileName);
                    }
                }
            }
            cachedNames = new CopyOnWriteArraySet<>(fileNames);
        }
        return cachedNames;
    }

    private Map<String, SharedPreferences> getPreferencesFor(
            Context context,
            Iterable<String> names
    ) {
        Map<String, SharedPreferences> map = new LinkedHashMap<>();
        for (String name : names) {
            map.put(name, context.getSharedPreferences(name, Context.MODE_PRIVATE));
        }
        return map;
    }

    public final class DirectoryObserver extends SharedPreferencesSourceObserver {
        private final FileObserver fileObserver;

        public DirectoryObserver(String preferencesDir) {
            this.fileObserver = createFileObserver(preferencesDir);
        }

        @Override
        public void startWatching() {
            fileObserver.startWatching();
        }

        @Override
        public void stopWatching() {
            fileObserver.stopWatching();
        }

        void handleFileEvent(int event, String path) {
            // Events that arrive before a subscriber is set are dropped completely, including
            // their change to the name cache.
            if (subscriber == null) return;
            // Turns the file name into the preference name, for example "user.xml" becomes "user".
            String fileName = path.replace(".xml", "");
            Collection<String> fileNames = cachedFileNames();
            // The cache is updated before the subscriber is called, so the monitor's next snapshot
            // already includes the new name. A CREATE for a name that is already cached is
            // ignored.
            if (event == FileObserver.CREATE && !fileNames.contains(fileName)) {
                fileNames.add(fileName);
                subscriber.onFileCreated(fileName);
            } else if (event == FileObserver.DELETE) {
                fileNames.remove(fileName);
                subscriber.onFileDeleted(fileName);
            }
        }

        private FileObserver createFileObserver(String path) {
            // Listens only for files being created or deleted in the directory.
            return new PreferenceFileObserver(this, path, FileObserver.CREATE | FileObserver.DELETE);
        }
    }
}
