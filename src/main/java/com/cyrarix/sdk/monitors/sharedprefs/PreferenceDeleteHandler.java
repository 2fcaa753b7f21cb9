/*
 * Answers a delete request for one key by checking that the key is present, removing it, and
 * confirming with the file name and key, or sending an error when the key is missing.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceDeleteRequest;

class PreferenceDeleteHandler
        implements AnsRequestHandler<PreferenceDeleteRequest, PreferenceDeleteRequest.DeleteResponse> {

    private final SharedPreferencesMonitor monitor;

    public PreferenceDeleteHandler(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(
            int ansRequestId,
            PreferenceDeleteRequest request,
            AnsRequestResponder<PreferenceDeleteRequest.DeleteResponse> responder
    ) {
        // Opens the file through the monitor's app context in MODE_PRIVATE, the same way the
        // writer and watchers open it.
        SharedPreferences sharedPreferences = monitor.getAppContext().getSharedPreferences(request.fileName, Context.MODE_PRIVATE);
        if (!sharedPreferences.contains(request.preferenceKey)) {
            // The error text names neither the file nor the key.
            responder.error("No preference with given key");
        } else {
            // If a watcher is listening on this file, the removal reaches it and it sends a
            // removed event for the key.
            sharedPreferences.edit().remove(request.preferenceKey).apply();
            responder.respond(new PreferenceDeleteRequest.DeleteResponse(
                    request.fileName,
                    request.preferenceKey
            ));
        }
    }
}
