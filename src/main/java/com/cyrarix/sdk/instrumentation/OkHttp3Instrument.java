/*
 * Records OkHttp 3 traffic for the HTTP monitor: enqueue and execute stand in for the matching
 * Call instance methods, and proceedChain serves an interceptor chain. Each path builds and tracks
 * an HttpRequest event before the network call, then tracks a response or failure event carrying
 * the same uid on the "okhttp3" tracker. It then returns OkHttp's result or rethrows its exception
 * unchanged. CallbackWrapper carries the request event and start time across the asynchronous gap.
 */
package com.cyrarix.sdk.instrumentation;

import com.cyrarix.sdk.monitors.http.HttpMonitorObserver;
import com.cyrarix.sdk.monitors.http.HttpRequest;
import com.cyrarix.sdk.monitors.http.HttpResponse;
import com.cyrarix.sdk.monitors.http.headers.HeaderMapper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import okio.BufferedSource;

public final class OkHttp3Instrument {
    /**
     * Key of the tracker that receives every event built here.
     */
    private static final String TRACKER_ID = "okhttp3";

    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String CONTENT_LENGTH = "content-length";

    /**
     * Reads the full request body into memory, using an empty array if there is none, and assigns
     * a new uid on each call, so it runs once per exchange.
     */
    private static HttpRequest createRequest(Request okRequest) throws IOException {
        byte[] body = {};

        if (okRequest.body() != null) {
            Buffer out = new Buffer();
            okRequest.body().writeTo(out);
            body = out.readByteArray();
        }

        Map<String, String> headers = HeaderMapper.flatten(okRequest.headers().toMultimap());

        // Content-Type is replaced by type/subtype only, so "text/plain; charset=utf-8" becomes
        // "text/plain". The declared length is added under the lowercase key and is -1 when OkHttp
        // does not know it.
        if (okRequest.body() != null && okRequest.body().contentType() != null) {
            headers.put(CONTENT_TYPE_HEADER, okRequest.body().contentType().type() +
                    "/" + okRequest.body().contentType().subtype());
            headers.put(CONTENT_LENGTH, okRequest.body().contentLength() + "");
        }

        return new HttpRequest.Builder()
                .uid(HttpMonitorObserver.generateRequestUid())
                .url(okRequest.url().toString())
                .method(okRequest.method(), body)
                .addHeaders(headers)
                .build();
    }

    /**
     * Takes the HttpRequest rather than a uid and copies only its uid. The event has no code, body
     * or headers, and the message may be null.
     */
    private static HttpResponse createFailedResponse(HttpRequest httpRequest,
                                                     Throwable e,
                                                     long tookMs) {
        return new HttpResponse.Builder()
                .requestUid(httpRequest.getUid())
                .tookMs(tookMs)
                .error(e.getMessage())
                .build();
    }

    /**
     * Reads the entire response body and records the status code, the headers with the
     * Content-Type override, and the elapsed time passed in, which was measured before this body
     * read.
     */
    private static HttpResponse createResponse(Response okResponse,
                                               HttpRequest httpRequest,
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
                .requestUid(httpRequest.getUid())
                .code(okResponse.code())
                .body(body)
                .addHeaders(headers)
                .tookMs(tookMs)
                .build();
    }

    /**
     * Wraps the app's Callback so that each outcome is tracked first and then forwarded with the
     * original Call and arguments.
     */
    public static class CallbackWrapper implements Callback {
        private final Callback callback;
        private final HttpRequest httpRequest;
        private final long startNs;

        private CallbackWrapper(Callback callback, HttpRequest httpRequest) {
            this.callback = callback;
            this.httpRequest = httpRequest;
            // The start time is taken when the wrapper is built in enqueue, so the measured time
            // includes waiting in the queue before the call runs.
            this.startNs = System.nanoTime();
        }

        @Override
        public void onFailure(Call call, IOException e) {
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse =
                    OkHttp3Instrument.createFailedResponse(httpRequest, e, tookMs);
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            callback.onFailure(call, e);
        }

        @Override
        public void onResponse(Call call, Response okResponse) throws IOException {
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse;
            try {
                httpResponse = OkHttp3Instrument.createResponse(okResponse, httpRequest, tookMs);
            } catch (IOException e) {
                okResponse.close();
                onFailure(call, e);
                return;
            }
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            callback.onResponse(call, okResponse);
        }
    }

    /**
     * Owner okhttp3/Call with descriptor (Lokhttp3/Callback;)V matches void
     * Call.enqueue(Callback), with the receiver passed as the first argument here. An IOException
     * from copying the request body escapes before anything is tracked or queued.
     */
    @ReplaceMethodInsn(owner = "okhttp3/Call",
            desc = "(Lokhttp3/Callback;)V",
            name = "enqueue")
    public static void enqueue(Call okCall, Callback okCallback) throws IOException {
        HttpRequest httpRequest = createRequest(okCall.request());
        HttpMonitorObserver
                .getTracker(TRACKER_ID)
                .track(httpRequest);
        okCall.enqueue(new CallbackWrapper(okCallback, httpRequest));
    }

    /**
     * Matches Response Call.execute(), with the call passed explicitly.
     */
    @ReplaceMethodInsn(owner = "okhttp3/Call",
            desc = "()Lokhttp3/Response;",
            name = "execute")
    public static Response execute(Call okCall) throws IOException {
        HttpRequest httpRequest = createRequest(okCall.request());
        HttpMonitorObserver
                .getTracker(TRACKER_ID)
                .track(httpRequest);

        // Timing starts after the request event, so body copying is not counted. For example,
        // 250,400,000 ns elapsed truncates to 250 ms.
        long startNs = System.nanoTime();

        Response okResponse = null;
        try {
            okResponse = okCall.execute();
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse =
                    createResponse(okResponse, httpRequest, tookMs);
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            return okResponse;
        } catch (Throwable e) {
            if (okResponse != null) {
                okResponse.close();
            }
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse =
                    createFailedResponse(httpRequest, e, tookMs);
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            throw e;
        }
    }

    /**
     * Interceptor entry point: tracks the request, lets the rest of the chain handle it, then
     * tracks the outcome and hands back the response or the exception.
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
                    createResponse(okResponse, httpRequest, tookMs);
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            return okResponse;
        } catch (Throwable e) {
            if (okResponse != null) {
                okResponse.close();
            }
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            HttpResponse httpResponse =
                    createFailedResponse(httpRequest, e, tookMs);
            HttpMonitorObserver
                    .getTracker(TRACKER_ID)
                    .track(httpResponse);
            throw e;
        }
    }
}
