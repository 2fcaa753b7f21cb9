/*
 * Watches the app's shared preference files and reports them to the monitor's event channel, and
 * answers remote requests that read, write, clear and delete preferences. The call order matters:
 * initialize creates the reader and writer, setup reads every file, sends one full content
 * snapshot, builds one watcher per file, registers the request handlers and attaches the
 * subscriber, then start and stop turn the directory watch and every per-file listener on or off.
 * When the directory watch reports a created or deleted file, MonitorSubscriber calls back into
 * this class to add or drop the matching watcher and resend the snapshot. PreferenceFileWatcher
 * turns single key changes into updated or removed events.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.message.EventSender;
import com.cyrarix.sdk.core.requestrouter.RequestRouter;
import com.cyrarix.sdk.core.sampler.SamplingScheduler;
import com.cyrarix.sdk.monitors.sharedprefs.event.PreferenceContentUpdatedEvent;
import com.cyrarix.sdk.monitors.sharedprefs.event.PreferenceRemovedEvent;
import com.cyrarix.sdk.monitors.sharedprefs.event.PreferenceUpdatedEvent;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceCleanFileRequest;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceDeleteFileRequest;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceDeleteRequest;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceGetContentRequest;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceGetFilesRequest;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceGetValueRequest;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceSetValueRequest;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SharedPreferencesMonitor extends Monitor {
    private final SharedPreferencesSource source;
    private final SharedPreferencesSourceObserver sourceObserver;
    /**
     * One subscriber per monitor; setup hands it to the source observer, which calls it for every
     * created or deleted preference file.
     */
    private final SharedPreferencesSourceObserver.Subscriber subscriber = new MonitorSubscriber(this);
    private PreferenceReader preferenceReader;
    private PreferenceWriter preferenceWriter;
    /**
     * Also used as the lock for preferenceFiles and for start and stop, so a watcher added while
     * the monitor is starting or stopping is never missed.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    /**
     * Stays null until setup runs, so start, stop and file removal must not be called before
     * setup.
     */
    private Collection<PreferenceFileWatcher> preferenceFiles;

    public SharedPreferencesMonitor(Context context) {
        // The default source lists the files found in the app's own shared_prefs directory.
        this(new DefaultSharedPreferencesSource(context));
    }

    public SharedPreferencesMonitor(SharedPreferencesSource source) {
        this.source = source;
        // The observer is built once here, so every start and stop acts on the same directory
        // watch.
        this.sourceObserver = source.createSharedPreferencesSourceObserver();
    }

    @Override
    public void initialize(Context appContext,
                           RequestRouter requestRouter,
                           EventSender eventSender,
                           SamplingScheduler scheduler,
                           Cache cache) {
        super.initialize(appContext, requestRouter, eventSender, scheduler, cache);
        // Reader and writer stay null until initialize runs; the get, set and other handlers reach
        // them through getReader and getWriter.
        preferenceReader = new PreferenceReader(appContext);
        preferenceWriter = new PreferenceWriter(appContext);
    }

    @Override
    public void setup() {
        // Runs first so the snapshot event is sent and the watcher list exists before any handler
        // or file event can touch it.
        reloadPreferenceFiles();
        on(PreferenceGetValueRequest.class, new PreferenceGetValueHandler(this));
        on(PreferenceGetContentRequest.class, new PreferenceGetContentHandler(this));
        on(PreferenceGetFilesRequest.class, new PreferenceGetFilesHandler(this));
        on(PreferenceSetValueRequest.class, new PreferenceSetValueHandler(this));
        on(PreferenceCleanFileRequest.class, new PreferenceCleanFileHandler(this));
        on(PreferenceDeleteRequest.class, new PreferenceDeleteHandler(this));
        on(PreferenceDeleteFileRequest.class, new PreferenceDeleteFileHandler(this));
        // Attached last: until now DirectoryObserver.handleFileEvent returns early, so no file
        // event can reach the monitor before the watcher list is built.
        sourceObserver.setSubscriber(subscriber);
    }

    @Override
    public void start() {
        synchronized (started) {
            // The whole start runs under the lock that createPreferenceFile also takes. A watcher
            // added earlier is started by this loop, and one added later sees started as true and
            // starts itself.
            sourceObserver.startWatching();
            for (PreferenceFileWatcher preferenceFile : preferenceFiles) {
                preferenceFile.startListening();
            }
            // Set only after every watcher is listening, while the lock is still held.
            started.set(true);
        }
    }

    @Override
    public void stop() {
        synchronized (started) {
            // Mirrors start under the same lock, so no watcher added at the same time keeps
            // listening after the monitor has stopped.
            sourceObserver.stopWatching();
            for (PreferenceFileWatcher preferenceFile : preferenceFiles) {
                preferenceFile.stopListening();
            }
            started.set(false);
        }
    }

    @Override
    public String getId() {
        // Identifier under which this monitor is known to the SDK.
        return "shared-prefs";
    }

    // Accessors for the request handlers and the file subscriber.
    PreferenceReader getReader() {
        return preferenceReader;
    }

    PreferenceWriter getWriter() {
        return preferenceWriter;
    }

    SharedPreferencesSource getSource() {
        return source;
    }

    Context getAppContext() {
        return getContext();
    }

    void addPreferenceFile(String fileName) {
        createPreferenceFile(fileName);
    }

    void onPreferenceFileDeleted(String fileName) {
        removePreferenceFile(fileName);
    }

    void clearFile(String fileName) {
        clearPreferenceFile(fileName);
    }

    void refreshContent() {
        notifyContentUpdated();
    }

    private void removePreferenceFile(String fileName) {
        // Every watcher with a matching name is removed, not just the first. Each one is
        // unregistered before it is dropped, so it sends no further events.
        synchronized (started) {
            Iterator<PreferenceFileWatcher> iterator = preferenceFiles.iterator();
            while (iterator.hasNext()) {
                PreferenceFileWatcher preferenceFile = iterator.next();
                String preferenceFileName = preferenceFile.fileName;
                if (preferenceFileName.equals(fileName)) {
                    preferenceFile.stopListening();
                    iterator.remove();
                }
            }
        }
    }

    private void reloadPreferenceFiles() {
        // Called only from setup, before any subscriber is attached, so it runs without the lock.
        Map<String, SharedPreferences> preferencesMap = source.provideApplicationSharedPreferences();
        // The snapshot is sent before the watchers exist; changes made between this and start
        // produce no events.
        dispatchContentUpdated(preferencesMap);
        preferenceFiles = createPreferenceFiles(preferencesMap);
    }

    private void notifyContentUpdated() {
        // Builds the same event as dispatchContentUpdated, but fetches a fresh map first. This
        // picks up the file name cache that handleFileEvent has just changed.
        Map<String, SharedPreferences> preferencesMap = source.provideApplicationSharedPreferences();
        PreferenceContentUpdatedEvent event =
                new PreferenceContentUpdatedEvent(
                        PreferenceCollector.collectFiles(preferencesMap)
                );
        sendEvent(event);
    }

    private Collection<PreferenceFileWatcher> createPreferenceFiles(Map<String, SharedPreferences> preferencesMap) {
        // Watchers are built here but not listening; start registers them.
        List<PreferenceFileWatcher> preferenceFiles = new LinkedList<>();

        for (Map.Entry<String, SharedPreferences> preferencesEntry : preferencesMap.entrySet()) {
            preferenceFiles.add(new PreferenceFileWatcher(
                    preferencesEntry.getKey(),
                    preferencesEntry.getValue())
            );
        }

        return preferenceFiles;
    }

    private void dispatchContentUpdated(Map<String, SharedPreferences> preferencesMap) {
        PreferenceContentUpdatedEvent event =
                new PreferenceContentUpdatedEvent(PreferenceCollector.collectFiles(preferencesMap));
        sendEvent(event);
    }

    private void createPreferenceFile(String fileName) {
        synchronized (started) {
            PreferenceFileWatcher preferenceFile = new PreferenceFileWatcher(
                    fileName,
                    getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)
            );
            // If the monitor is stopped, the watcher waits in the list until the next start
            // registers it.
            if (started.get()) {
                preferenceFile.startListening();
            }
            preferenceFiles.add(preferenceFile);
        }
    }

    private void clearPreferenceFile(String fileName) {
        // The change is applied asynchronously; the caller does not wait for the file write.
        getContext()
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    /**
     * Inner class, so sendEvent sends through the enclosing monitor. The monitor's list keeps each
     * watcher reachable, which matters because SharedPreferences holds its change listeners only
     * weakly.
     */
    public final class PreferenceFileWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final String fileName;
        private final SharedPreferences preferences;

        private PreferenceFileWatcher(String fileName, SharedPreferences preferences) {
            this.fileName = fileName;
            this.preferences = preferences;
        }

        public void startListening() {
            // Registers this watcher as a listener of the file; stopListening must be given the
            // same instance to undo it.
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        public void stopListening() {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Reads the full map to tell a removal from an update. For example, if "theme" was
            // removed from file "settings", the key is absent and
            // PreferenceRemovedEvent("settings", "theme") is sent.
            if (key == null) {
                // The whole file was cleared; resend the full content snapshot instead.
                notifyContentUpdated();
                return;
            }
            final Map<String, ?> map = preferences.getAll();
            if (!map.containsKey(key)) {
                sendEvent(new PreferenceRemovedEvent(fileName, key));
                return;
            }
            // A present key sends its current value, converted by PreferenceCollector.createValue.
            final Object val = map.get(key);
            final PreferenceUpdatedEvent event =
                    new PreferenceUpdatedEvent(fileName,
                                               key,
                                               PreferenceCollector.createValue(val));
            sendEvent(event);
        }
    }
}
