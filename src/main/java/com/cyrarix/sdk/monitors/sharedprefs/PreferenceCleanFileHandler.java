/*
 * Answers a clean-file request by removing every key from the named file and then confirming with
 * its name.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceCleanFileRequest;

class PreferenceCleanFileHandler implements
        AnsRequestHandler<PreferenceCleanFileRequest, PreferenceCleanFileRequest.CleanFileResponse> {

    private final SharedPreferencesMonitor monitor;

    public PreferenceCleanFileHandler(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(
            int ansRequestId,
            PreferenceCleanFileRequest request,
            AnsRequestResponder<PreferenceCleanFileRequest.CleanFileResponse> responder
    ) {
        // The clear is applied asynchronously, so the confirmation can arrive before the file is
        // written; the file itself remains.
        monitor.clearFile(request.fileName);
        // The response is sent even if the name matched no existing file.
        responder.respond(new PreferenceCleanFileRequest.CleanFileResponse(request.fileName));
    }
}
