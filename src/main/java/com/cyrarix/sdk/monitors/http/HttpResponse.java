/*
 * Immutable snapshot of one HTTP response, linked to its request by requestUid and built only
 * through the nested Builder, whose build call checks the uid and fills in defaults. Copies are
 * made by newBuilder, which seeds a builder from every field. withBody uses that path to swap just
 * the body, and the event callbacks call it with an empty array so an event carries everything
 * except the payload. Equality and hashing are by value, with the body compared by content.
 */
package com.cyrarix.sdk.monitors.http;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.common.base.Preconditions;

public class HttpResponse {

    private final String requestUid;
    private final Integer code;
    /**
     * Jackson leaves the error out of the JSON when it is null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private final String error;
    /**
     * Null or zero-length bodies, such as the emptied copies sent in events, are left out of the
     * JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private final byte[] body;
    /**
     * After build this is an unmodifiable view, so callers of getHeaders cannot change it through
     * the response.
     */
    private final Map<String, String> headers;
    private final Long tookMs;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpResponse.class != o.getClass()) return false;

        HttpResponse that = (HttpResponse) o;

        // code, tookMs and requestUid are never null once build has run, so they are compared
        // directly; error may be null.
        if (!code.equals(that.code)) return false;
        if (!tookMs.equals(that.tookMs)) return false;
        if (!requestUid.equals(that.requestUid)) return false;
        if (error != null ? !error.equals(that.error) : that.error != null) return false;
        if (!Arrays.equals(body, that.body)) return false;
        return headers.equals(that.headers);

    }

    public byte[] getBody() {
        return body;
    }

    public Integer getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getRequestUid() {
        return requestUid;
    }

    public Long getTookMs() {
        return tookMs;
    }

    @Override
    public int hashCode() {
        int result = requestUid.hashCode();
        result = 31 * result + code;
        result = 31 * result + (error != null ? error.hashCode() : 0);
        // Hashes the body by content, matching the Arrays.equals comparison in equals.
        result = 31 * result + Arrays.hashCode(body);
        result = 31 * result + headers.hashCode();
        // Folds the 64-bit value into an int by XORing its high and low halves; for tookMs 5 this
        // term is 5.
        result = 31 * result + (int) (tookMs ^ (tookMs >>> 32));
        return result;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HttpResponse{"
            + "requestUid='" + requestUid + '\''
            + ", code=" + code
            + ", error='" + error + '\''
            + ", body=" + Arrays.toString(body)
            + ", headers=" + headers
            + ", tookMs=" + tookMs
            + '}';
    }

    /**
     * Returns a new response with every other field kept; the receiver is left unchanged.
     */
    public HttpResponse withBody(byte[] body) {
        return newBuilder().body(body).build();
    }

    private HttpResponse(String requestUid, Integer code, String error, byte[] body, Map<String, String> headers, Long tookMs) {
        this.requestUid = requestUid;
        this.code = code;
        this.error = error;
        this.body = body;
        this.headers = headers;
        this.tookMs = tookMs;
    }

    public static final class Builder {

        private String requestUid;
        private Integer code;
        private String error;
        /**
         * These defaults give an empty body and an empty header map when the setters are never
         * called.
         */
        private byte[] body = new byte[0];
        private Map<String, String> headers = new HashMap<>();
        private Long tookMs;

        public Builder() {}

        private Builder(HttpResponse response) {
            this.requestUid = response.getRequestUid();
            this.code = response.getCode();
            this.error = response.getError();
            this.headers = response.getHeaders();
            this.body = response.getBody();
            this.tookMs = response.getTookMs();
        }

        public Builder addHeaders(Map<String, String> headers) {
            Preconditions.checkNotNull(headers, "headers can't be null");
            // Merges into the existing map, so a later header with the same name replaces an
            // earlier one.
            this.headers.putAll(headers);
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Only requestUid is required; a missing code or tookMs becomes 0, so new
         * Builder().requestUid("r").build() has code 0, tookMs 0, an empty body and no headers.
         */
        public HttpResponse build() {
            Preconditions.checkArgument(requestUid != null, "requestUid can't be null");
            int code = this.code != null ? this.code : 0;
            long tookMs = this.tookMs != null ? this.tookMs : 0;
            return new HttpResponse(requestUid, code, error, body, Collections.unmodifiableMap(headers), tookMs);
        }

        public Builder code(Integer code) {
            // Rejects negative codes; zero passes.
            Preconditions.checkArgument(code >= 0, "code < 0: " + code);
            this.code = code;
            return this;
        }

        public Builder error(String error) {
            this.error = error;
            return this;
        }

        public Builder requestUid(String requestUid) {
            Preconditions.checkNotNull(requestUid, "requestUid can't be null");
            this.requestUid = requestUid;
            return this;
        }

        public Builder tookMs(Long tookMs) {
            // Requires a non-negative duration; a call faster than a millisecond takes 0.
            Preconditions.checkArgument(tookMs >= 0, "tookMs < 0: " + tookMs);
            this.tookMs = tookMs;
            return this;
        }
    }
}
