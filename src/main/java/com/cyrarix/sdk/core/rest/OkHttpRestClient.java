/*
 * Implements HttpClient with OkHttp by resolving each path against a fixed base URL and sending a
 * JSON body. The whole response is read into an HttpResponse2 whatever its status. A transport
 * IOException is rethrown as an undeclared ConnectException, so callers must expect a checked
 * exception their signatures do not show.
 */
package com.cyrarix.sdk.core.rest;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpRestClient implements HttpClient {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final HttpUrl baseUrl;
    private final OkHttpClient client;

    /**
     * Sets a 10 s read timeout and a 15 s write timeout, applies certificate pinning and leaves
     * OkHttp's default connect timeout. HttpUrl.parse yields null for an unparseable base URL.
     */
    public OkHttpRestClient(CertificatePinner certificatePinner, String baseUrl) {
        this(new OkHttpClient.Builder()
                   .readTimeout(10000L, TimeUnit.MILLISECONDS)
                   .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                   .certificatePinner(certificatePinner)
                   .build(),
                HttpUrl.parse(baseUrl));
    }

    /**
     * Accepts a prebuilt client and URL, so the timeouts and pinning above apply only through the
     * other constructor.
     */
    public OkHttpRestClient(OkHttpClient client, HttpUrl baseUrl) {
        this.client = client;
        this.baseUrl = baseUrl;
    }

    /**
     * Any status code, including 4xx and 5xx, is returned rather than thrown; callers decide what
     * counts as success.
     */
    private HttpResponse2 execute2(Request request) {
        try {
            Response response = client.newCall(request).execute();

            ResponseBody body = response.body();

            // body.string() reads the whole body into memory before it is closed.
            final HttpResponse2 httpResponse2 = new HttpResponse2(response.code(),
                    (body == null) ? null : body.string());

            if (body != null) {
                body.close();
            }
            return httpResponse2;
        } catch (IOException e) {
            // Only the message is carried into the ConnectException, not the original exception as
            // its cause.
            throw sneakyThrow(new ConnectException(e.getLocalizedMessage()));
        }
    }

    @Override
    public HttpResponse2 executePost(String path, Map<String, String> headers, String content) {
        // addPathSegments splits on slashes, so "sessions/start" adds two segments after the base
        // path.
        return execute2(new Request.Builder()
                .url(baseUrl.newBuilder().addPathSegments(path).build())
                .headers(Headers.of(headers))
                .post(RequestBody.create(JSON_MEDIA_TYPE, content))
                .build());
    }

    @Override
    public HttpResponse2 executePut(String path, Map<String, String> headers, String content) {
        return execute2(new Request.Builder()
                .url(baseUrl.newBuilder().addPathSegments(path).build())
                .headers(Headers.of(headers))
                .put(RequestBody.create(JSON_MEDIA_TYPE, content))
                .build());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Never returns normally: the cast to T is erased, so the checked exception escapes, and
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
