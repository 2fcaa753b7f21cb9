/*
 * Answers a delete-file request by asking the source to delete the named file and reporting
 * success or "File not found" based on the boolean returned.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceDeleteFileRequest;

class PreferenceDeleteFileHandler implements AnsRequestHandler<
        PreferenceDeleteFileRequest, PreferenceDeleteFileRequest.DeleteFileResponse> {

    private final SharedPreferencesMonitor monitor;

    public PreferenceDeleteFileHandler(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(int ansRequestId,
                       PreferenceDeleteFileRequest request,
                       AnsRequestResponder<PreferenceDeleteFileRequest.DeleteFileResponse> responder) {
        // A successful delete also triggers the directory observer's DELETE event, which drops the
        // file's watcher and resends the content snapshot.
        if (monitor.getSource().deleteSharedPreferences(request.fileName)) {
            responder.respond(new PreferenceDeleteFileRequest.DeleteFileResponse(request.fileName));
        } else {
            // Also sent when the source refuses the name, for example one containing a path
            // separator.
            responder.error("File not found");
        }
    }
}
