/*
 * Sends a POST or PUT with headers and a string body to a path and returns the status code and
 * body text.
 */
package com.cyrarix.sdk.core.rest;

import java.net.ConnectException;

import java.util.Map;

public interface HttpClient {

    HttpResponse2 executePost(String path, Map<String, String> headers, String serializeRequest) throws ConnectException;

    HttpResponse2 executePut(String path, Map<String, String> headers, String serializeRequest) throws ConnectException;
}
