/*
 * Finishes a body lookup started by GetBodyHandler. Cached bytes are sent back wrapped in
 * GetBodyRequest.Body, and a cache failure is returned to the requester as an error through the
 * same responder.
 */
package com.cyrarix.sdk.monitors.http;

import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.cache.CacheException;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.http.request.GetBodyRequest;

class BodyCallback implements Cache.Callback<byte[]> {
    public final GetBodyHandler owner;
    public final AnsRequestResponder responder;

    public BodyCallback(GetBodyHandler getBodyHandler, AnsRequestResponder responder) {
        owner = getBodyHandler;
        this.responder = responder;
    }

    @Override
    public void onError(CacheException exception) {
        responder.error(exception);
    }

    @Override
    public void onSuccess(byte[] result) {
        responder.respond(new GetBodyRequest.Body(result));
    }
}
