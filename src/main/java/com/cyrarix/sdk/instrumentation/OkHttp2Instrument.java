/*
 * Records OkHttp 2 traffic for the HTTP monitor from three entry points: newCall wraps each Call
 * so that its enqueue and execute are observed, CallbackWrapper observes asynchronous outcomes,
 * and proceedChain observes a request passing through an interceptor chain. Each exchange tracks
 * an HttpRequest event before the network call and then a response or failure event on the
 * "okhttp2" tracker. The request's generated uid is copied into the response event, which pairs
 * the two, and OkHttp's results and exceptions reach the caller unchanged.
 */
package com.cyrarix.sdk.instrumentation;

import com.cyrarix.sdk.monitors.http.HttpMonitorObserver;
import com.cyrarix.sdk.monitors.http.HttpRequest;
import com.cyrarix.sdk.monitors.http.HttpResponse;
import com.cyrarix.sdk.monitors.http.headers.HeaderMapper;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import okio.BufferedSource;

public class OkHttp2Instrument {
    /**
     * Every event from this class goes through the tracker registered under this key.
     */
    private static final String TRACKER_ID = "okhttp2";

    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";

    private static final int MAX_BODY_SIZE = 200 * 1024;

    /**
     * Loads the whole request body into memory, or an empty array when there is none, and stamps a
     * fresh uid. It must therefore run once per exchange, since a second call would start an
     * unrelated request event.
     */
    private static HttpRequest createRequest(Request okRequest) throws IOException {
        byte[] body = {};

        if (okRequest.body() != null) {
            Buffer out = new Buffer();
            okRequest.body().writeTo(out);
            body = out.readByteArray();
        }

        Map<String, String> headers = HeaderMapper.flatten(okRequest.headers().toMultimap());

        // The body's media type overrides any flattened Content-Type header and keeps only type
        // and subtype, so "application/json; charset=utf-8" is stored as "application/json".
        if (okRequest.body() != null && okRequest.body().contentType() != null) {
            headers.put(CONTENT_TYPE_HEADER, okRequest.body().contentType().type() +
                    "/" + okRequest.body().contentType().subtype());
            // OkHttp reports -1 for a body of unknown length, which is stored here as the text
            // "-1".
            headers.put(CONTENT_LENGTH_HEADER, "" + okRequest.body().contentLength());
        }

        return new HttpRequest.Builder()
                .uid(HttpMonitorObserver.generateRequestUid())
                .url(okRequest.url().toString())
                .method(okRequest.method(), body)
                .addHeaders(headers)
                .build();
    }

    /**
     * A failure event carries only the request uid, the elapsed time and the throwable's message,
     * which may be null. It has no status code, body or headers.
     */
    private static HttpResponse createFailedResponse(String requestUid,
                                                     Throwable e,
                                                     long tookMs) {
        return new HttpResponse.Builder()
                .requestUid(requestUid)
                .tookMs(tookMs)
                .error(e.getMessage())
                .build();
    }

    /**
     * The caller measures tookMs before this method runs, so the time spent reading the body here
     * is not included.
     */
    private static HttpResponse createResponse(Response okResponse,
                                               String requestUid,
                                               long tookMs) throws IOException {

        byte[] body = {};

        if (okResponse.body() != null) {
            BufferedSource source = okResponse.body().source();
            source.request(Long.MAX_VALUE); // buffer the entire body.
            body = source.buffer().clone().readByteArray();
        }

        Map<String, String> headers = HeaderMapper.flatten(okResponse.headers().toMultimap());

        if (okResponse.body() != null && okResponse.body().contentType() != null) {
            headers.put(CONTENT_TYPE_HEADER, okResponse.body().contentType().type() +
                    "/" + okResponse.body().contentType().subtype());
        }

        return new HttpResponse.Builder()
                .requestUid(requestUid)
                .code(okResponse.code())
                .body(body)
                .addHeaders(headers)
                .tookMs(tookMs)
                .build();
    }

    /**
     * Stands in for the app's Callback: each outcome is first turned into a response event and
     * tracked, then handed to the original callback with the same arguments.
     */
    public static class CallbackWrapper implements Callback {
        private final Callback callback;
        private final HttpRequest httpRequest;
        private final long startNs;

        private CallbackWrapper(Callback callback, HttpRequest httpRequest) {
            this.callback = callback;
            this.httpRequest = httpRequest;
            // Set at construction, which happens in enqueue just before the call is queued, so
            // tookMs includes the time spent waiting to run.
            this.startNs = System.nanoTime();
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // Nanoseconds are truncated to whole milliseconds, so 1,999,999 ns elapsed becomes 1
            // ms.
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse =
                    OkHttp2Instrument.createFailedResponse(httpRequest.getUid(), e, tookMs);
            HttpMonitorObserver.getTracker(OkHttp2Instrument.TRACKER_ID).track(httpResponse);
            callback.onFailure(request, e);
        }

        @Override
        public void onResponse(Response okResponse) throws IOException {
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse;
            try {
                httpResponse =
                        OkHttp2Instrument.createResponse(okResponse, httpRequest.getUid(), tookMs);
            } catch (IOException e) {
                httpResponse =
                        OkHttp2Instrument.createFailedResponse(httpRequest.getUid(), e, tookMs);
            }
            HttpMonitorObserver.getTracker(OkHttp2Instrument.TRACKER_ID).track(httpResponse);
            callback.onResponse(okResponse);
        }
    }

    /**
     * The annotation names OkHttpClient.newCall(Request) by its JVM owner, name and descriptor.
     * This static takes the same arguments with the client moved to the first parameter and
     * returns a CallWrapper in place of the plain Call.
     */
    @ReplaceMethodInsn(owner = "com/squareup/okhttp/OkHttpClient", desc = "(Lcom/squareup/okhttp/Request;)Lcom/squareup/okhttp/Call;", name = "newCall")
    public static Call newCall(OkHttpClient okHttpClient, Request okRequest) {
        Call okCall = okHttpClient.newCall(okRequest);
        return new OkHttp2Instrument.CallWrapper(okHttpClient, okRequest, okCall);
    }

    /**
     * Extends Call so it can be returned wherever a Call is expected. super(client, request)
     * satisfies Call's constructor, while the wrapped call does the network work.
     */
    public static final class CallWrapper extends Call {

        private final Request okRequest;
        private final Call call;

        public CallWrapper(OkHttpClient client, Request request, Call call) {
            super(client, request);
            this.call = call;
            this.okRequest = request;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public void enqueue(Callback responseCallback) {
            // enqueue cannot throw a checked IOException, so a failure while copying the request
            // body is rethrown unchecked, before any event is tracked or the call is queued.
            HttpRequest httpRequest = null;
            try {
                httpRequest = OkHttp2Instrument.createRequest(okRequest);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            // The request event is issued before queueing, so it comes ahead of the response event
            // from CallbackWrapper.
            HttpMonitorObserver.getTracker(OkHttp2Instrument.TRACKER_ID).track(httpRequest);
            call.enqueue(new OkHttp2Instrument.CallbackWrapper(responseCallback, httpRequest));
        }

        @Override
        public Response execute() throws IOException {
            HttpRequest httpRequest = OkHttp2Instrument.createRequest(okRequest);
            HttpMonitorObserver
                    .getTracker(OkHttp2Instrument.TRACKER_ID)
                    .track(httpRequest);

            // Timing starts after the request event, so copying the request body is not counted.
            long startNs = System.nanoTime();

            Response okResponse = null;
            try {
                okResponse = call.execute();
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
                HttpResponse httpResponse =
                        OkHttp2Instrument.createResponse(okResponse, httpRequest.getUid(), tookMs);
                HttpMonitorObserver.getTracker(OkHttp2Instrument.TRACKER_ID).track(httpResponse);
                return okResponse;
            } catch (IOException e) {
                if (okResponse != null) {
                    Util.closeQuietly(okResponse.body());
                }
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
                HttpResponse httpResponse =
                        OkHttp2Instrument.createFailedResponse(httpRequest.getUid(), e, tookMs);
                HttpMonitorObserver.getTracker(OkHttp2Instrument.TRACKER_ID).track(httpResponse);
                // The original exception is rethrown after the failure event, so the caller sees
                // the same error.
                throw e;
            }
        }
    }

    /**
     * Interceptor entry point: the request is read from the chain once for the event and again for
     * proceed, and the response is returned as received. Catching Throwable records runtime
     * failures too, and the rethrow compiles because only IOException or unchecked exceptions can
     * reach it.
     */
    public static Response proceedChain(Interceptor.Chain chain) throws IOException {
        HttpRequest httpRequest = createRequest(chain.request());
        HttpMonitorObserver
                .getTracker(TRACKER_ID)
                .track(httpRequest);

        long startNs = System.nanoTime();

        Response okResponse = null;
        try {
            okResponse = chain.proceed(chain.request());
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse =
                    createResponse(okResponse, httpRequest.getUid(), tookMs);
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            return okResponse;
        } catch (Throwable e) {
            if (okResponse != null) {
                Util.closeQuietly(okResponse.body());
            }
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse =
                    createFailedResponse(httpRequest.getUid(), e, tookMs);
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            throw e;
        }
    }
}
