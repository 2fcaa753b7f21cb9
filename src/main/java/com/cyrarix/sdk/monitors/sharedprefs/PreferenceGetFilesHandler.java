/*
 * Answers a file list request with every preference file currently known to the source, collected
 * through PreferenceCollector into one response.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.SharedPreferences;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceFile;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceGetFilesRequest;

import java.util.List;
import java.util.Map;

class PreferenceGetFilesHandler implements
        AnsRequestHandler<PreferenceGetFilesRequest, PreferenceGetFilesRequest.GetFilesResponse> {

    private final SharedPreferencesMonitor monitor;

    public PreferenceGetFilesHandler(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(
            int ansRequestId,
            PreferenceGetFilesRequest request,
            AnsRequestResponder<PreferenceGetFilesRequest.GetFilesResponse> responder
    ) {
        Map<String, SharedPreferences> preferencesMap =
                monitor.getSource().provideApplicationSharedPreferences();
        List<PreferenceFile> preferenceFiles = PreferenceCollector.collectFiles(preferencesMap);

        // Always responds; with no preference files the list is simply empty.
        responder.respond(new PreferenceGetFilesRequest.GetFilesResponse(preferenceFiles));
    }
}
