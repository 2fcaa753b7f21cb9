/*
 * Callback pair receiving each tracked HTTP request and response, tagged with the reporting
 * tracker's id.
 */
package com.cyrarix.sdk.monitors.http;

public interface HttpHandler {
  void request(String trackerId, HttpRequest request);
  void response(String trackerId, HttpResponse response);
}
