/*
 * Answers a set-value request by writing through the monitor's writer and echoing the request's
 * file, key and value back on success.
 */
package com.cyrarix.sdk.monitors.sharedprefs;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sharedprefs.request.PreferenceSetValueRequest;

class PreferenceSetValueHandler
        implements AnsRequestHandler<PreferenceSetValueRequest, PreferenceSetValueRequest.SetValueResponse> {

    private final SharedPreferencesMonitor monitor;

    public PreferenceSetValueHandler(SharedPreferencesMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(
            int ansRequestId,
            PreferenceSetValueRequest request,
            AnsRequestResponder<PreferenceSetValueRequest.SetValueResponse> responder
    ) {
        try {
            // If the type does not match, nothing is applied and the error response is sent
            // instead.
            monitor.getWriter().writePreference(request.fileName, request.key, request.value);
            // The response repeats the value as sent, not as stored: a LONG sent as 3.9 is echoed
            // as 3.9 but stored as 3.
            responder.respond(new PreferenceSetValueRequest.SetValueResponse(
                    request.fileName,
                    request.key,
                    request.value));
        } catch (PreferenceTypeMismatchException e) {
            responder.error(e);
        }
    }
}
