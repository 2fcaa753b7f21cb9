/*
 * Answers a content request for one file. It builds the full list of files from the source's
 * current map, then searches it linearly for a matching name, and responds with that file or with
 * an error message naming it.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.SharedPreferences;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceFile;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceGetContentRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

class PreferenceGetContentHandler
        implements AnsRequestHandler<PreferenceGetContentRequest, PreferenceFile> {

    private final SharedPreferencesMonitor monitor;

    public PreferenceGetContentHandler(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(
            int ansRequestId,
            PreferenceGetContentRequest request,
            AnsRequestResponder<PreferenceFile> responder
    ) {
        Map<String, SharedPreferences> preferencesMap =
                monitor.getSource().provideApplicationSharedPreferences();
        // Every cached file is collected even though only one is returned, so the cost grows with
        // the number of preference files.
        List<PreferenceFile> preferenceFiles = PreferenceCollector.collectFiles(preferencesMap);

        PreferenceFile targetPreferenceFile = null;

        for (PreferenceFile preferenceFile : preferenceFiles) {
            // Names are compared exactly, as cached without extension: a request for "user"
            // matches file "user.xml".
            if (preferenceFile.fileName.equals(request.fileName)) {
                targetPreferenceFile = preferenceFile;
                break;
            }
        }

        // Only names in the source's cache are found, so an unknown name produces an error.
        if (targetPreferenceFile == null) {
            String message = String.format(Locale.US,
                                           "Shared preferences with name %s was not found",
                                           request.fileName);
            // For request name "cfg" the message reads "Shared preferences with name cfg was not
            // found".
            responder.error(message);
        } else {
            responder.respond(targetPreferenceFile);
        }
    }
}
