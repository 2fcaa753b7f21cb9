/*
 * Immutable description of one captured HTTP request: uid, url, method, optional body and headers.
 * Instances come only from Builder.build(), which requires uid, url and method. newBuilder() and
 * withBody() start a builder from an existing request, so filters can derive changed copies.
 * equals and hashCode compare the body by content and the headers as a map.
 */
package com.cyrarix.sdk.monitors.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.common.base.Preconditions;

public class HttpRequest {

  /**
   * Links this request to its response; HttpMonitor uses it for cache keys and for dropping
   * responses of filtered requests.
   */
  private final String uid;
  private final String url;
  private final String method;
  private final byte[] body;
  private final Map<String, String> headers;

  public static class Builder {
    private String uid;
    private String url;
    private String method;
    private byte[] body;
    /**
     * Starts as an empty map, so addHeader works without a prior addHeaders call.
     */
    private Map<String, String> headers = new HashMap<>();

    public Builder() {
    }

    public Builder(HttpRequest request) {
      uid = request.getUid();
      url = request.getUrl();
      method = request.getMethod();
      body = request.getBody();
      // Headers are copied into a new HashMap, because a built request exposes an unmodifiable map
      // and the builder must be able to change it.
      headers = new HashMap<>(request.getHeaders());
    }

    public Builder addHeaders(Map<String, String> headers) {
      Preconditions.checkNotNull(headers, "headers can't be null");
      // Entries whose names already exist are replaced by the new values.
      this.headers.putAll(headers);
      return this;
    }

    public Builder addHeader(String name, String value) {
      Preconditions.checkNotNull(name, "name can't be null");
      Preconditions.checkNotNull(value, "value can't be null");
      headers.put(name, value);
      return this;
    }

    public Builder removeHeader(String name) {
      Preconditions.checkNotNull(name, "name can't be null");
      headers.remove(name);
      return this;
    }

    public Builder uid(String uid) {
      Preconditions.checkNotNull(uid, "uid can't be null");
      this.uid = uid;
      return this;
    }

    public Builder url(String url) {
      Preconditions.checkNotNull(url, "url can't be null");
      this.url = url;
      return this;
    }

    /**
     * Sets the method and body together; the method must be non-empty, while the body may be null,
     * as for a GET.
     */
    public Builder method(String method, byte[] body) {
      Preconditions.checkNotNull(method, "method can't be null");
      Preconditions.checkArgument(method.length() > 0, "method can't be empty");
      this.method = method;
      this.body = body;
      return this;
    }

    /**
     * Replaces only the body, leaving the method unchanged.
     */
    public Builder body(byte[] body) {
      this.body = body;
      return this;
    }

    public HttpRequest build() {
      // Body and headers are not checked: the body may stay null, and the headers default to an
      // empty map.
      Preconditions.checkState(url != null, "url can't be null");
      Preconditions.checkState(uid != null, "uid can't be null");
      Preconditions.checkState(method != null, "method can't be null");
      // Headers are handed out through an unmodifiable view, so callers of getHeaders can't change
      // them.
      return new HttpRequest(uid, url, method, Collections.unmodifiableMap(headers), body);
    }
  }

  public String getUrl() {
    return url;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public byte[] getBody() {
    return body;
  }

  public String getMethod() {
    return method;
  }

  public String getUid() {
    return uid;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || HttpRequest.class != o.getClass()) return false;

    HttpRequest request = (HttpRequest) o;

    // Fields are dereferenced without null checks, which is sound because build() requires uid,
    // url and method and the headers start as a map.
    if (!uid.equals(request.uid)) return false;
    if (!url.equals(request.url)) return false;
    if (!method.equals(request.method)) return false;
    // Arrays.equals compares contents, so requests with equal but distinct body arrays are equal,
    // and two null bodies are equal too.
    if (!Arrays.equals(body, request.body)) return false;
    return headers.equals(request.headers);
  }

  @Override public int hashCode() {
    int result = uid.hashCode();
    result = 31 * result + url.hashCode();
    result = 31 * result + method.hashCode();
    // Arrays.hashCode matches the Arrays.equals above, keeping hashCode consistent with equals; a
    // null body hashes to 0.
    result = 31 * result + Arrays.hashCode(body);
    result = 31 * result + headers.hashCode();
    return result;
  }

  public HttpRequest withBody(byte[] body) {
    // Copies uid, url, method and headers into a new request with only the body swapped; the
    // original request stays unchanged.
    return newBuilder().body(body).build();
  }

  public HttpRequest.Builder newBuilder() {
    return new HttpRequest.Builder(this);
  }

  private HttpRequest(String uid, String url, String method, Map<String, String> headers, byte[] body) {
    this.uid = uid;
    this.url = url;
    this.method = method;
    this.body = body;
    this.headers = headers;
  }

  @Override public String toString() {
    return "HttpRequest{" +
      "uid='" + uid + '\'' +
      ", url='" + url + '\'' +
      ", method='" + method + '\'' +
      ", body=" + Arrays.toString(body) +
      ", headers=" + headers +
      '}';
  }
}
