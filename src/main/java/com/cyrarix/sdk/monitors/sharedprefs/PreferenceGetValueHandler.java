/*
 * Answers a get-value request by reading one key through the monitor's reader, echoing the file
 * name and key with the typed value, or sending the not-found error.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sharedprefs.model.PreferenceValue;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceGetValueRequest;

class PreferenceGetValueHandler
        implements AnsRequestHandler<PreferenceGetValueRequest, PreferenceGetValueRequest.GetValueResponse> {

    private final SharedPreferencesMonitor monitor;

    public PreferenceGetValueHandler(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(
            int ansRequestId,
            PreferenceGetValueRequest request,
            AnsRequestResponder<PreferenceGetValueRequest.GetValueResponse> responder
    ) {
        try {
            // getReader is non-null only after the monitor's initialize has run, which happens
            // before setup registers this handler.
            PreferenceValue preference = monitor.getReader().readPreference(request.fileName, request.key);
            responder.respond(new PreferenceGetValueRequest.GetValueResponse(
                    request.fileName,
                    request.key,
                    preference));
        } catch (PreferenceNotFoundException e) {
            // Only a missing key is turned into an error response; other exceptions propagate to
            // the caller.
            responder.error(e);
        }
    }
}
