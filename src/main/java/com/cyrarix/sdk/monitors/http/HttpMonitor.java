/*
 * Captures HTTP traffic reported through HttpMonitorObserver and forwards it as events. Its
 * ObserverHandler is registered with the observer on initialize and start, and removed on stop.
 * Each request and response passes first through the user-supplied filter and then through a
 * MediaBodyStripFilter. Bodies of 200 KiB or more are saved to the data cache under a "request_"
 * or "response_" key plus the request uid, and a save callback is passed along; smaller bodies are
 * sent at once as events. Uids of requests dropped by filtering are kept, so that their responses
 * are dropped too.
 */
package com.cyrarix.sdk.monitors.http;

import android.content.Context;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.message.EventSender;
import com.cyrarix.sdk.core.requestrouter.RequestRouter;
import com.cyrarix.sdk.core.sampler.SamplingScheduler;
import com.cyrarix.sdk.monitors.http.event.HttpRequestEvent;
import com.cyrarix.sdk.monitors.http.event.HttpResponseEvent;
import com.cyrarix.sdk.monitors.http.filter.HTTPFilter;
import com.cyrarix.sdk.monitors.http.filter.MediaBodyStripFilter;
import com.cyrarix.sdk.monitors.http.filter.PassThroughHttpFilter;
import com.cyrarix.sdk.monitors.http.request.GetBodyRequest;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("WeakerAccess")
public final class HttpMonitor extends Monitor {

  /**
   * Threshold in bytes: 200 * 1024 = 204800. A body of exactly that length already counts as
   * large, and a null body never does.
   */
  private static final int LARGE_BODY_SIZE = 200 * 1024;
  private static final String PREFIX_REQUEST = "request_";
  private static final String PREFIX_RESPONSE = "response_";

  /**
   * A request and its response share the request uid, so the prefix keeps their bodies under
   * distinct cache keys, such as "request_42" and "response_42".
   */
  private static String buildKey(String uid, boolean isRequest) {
    return isRequest ? PREFIX_REQUEST + uid : PREFIX_RESPONSE + uid;
  }

  /**
   * Public form of the same key scheme, so code outside the monitor can address cached bodies the
   * same way.
   */
  public static String requestOrResponseKey(String uid, boolean isRequest) {
    return buildKey(uid, isRequest);
  }

  private static boolean isLargeBody(byte[] body) {
    return body != null && body.length >= LARGE_BODY_SIZE;
  }

  private static String requestCacheKey(HttpRequest request) {
    return buildKey(request.getUid(), true);
  }

  /**
   * Keyed by the uid of the request this response answers, not by a uid of its own.
   */
  private static String responseCacheKey(HttpResponse response) {
    return buildKey(response.getRequestUid(), false);
  }

  /**
   * Tracks whether the handler is registered; the same object also serves as the lock for start
   * and stop.
   */
  private final AtomicBoolean started = new AtomicBoolean(false);
  /**
   * Uids of requests the filters dropped. It is a concurrent set, so adds from request callbacks
   * and removes from response callbacks need no extra locking.
   */
  private final Set<String> pendingRequestUids = new ConcurrentSkipListSet<>();
  private final MediaBodyStripFilter defaultFilter = new MediaBodyStripFilter();
  private final HTTPFilter userFilter;
  private HttpHandler handler;

  public HttpMonitor() {
    this(new PassThroughHttpFilter());
  }

  public HttpMonitor(HTTPFilter filter) {
    // One handler instance is kept for the monitor's lifetime, so removeHandler later drops the
    // same object that addHandler registered.
    handler = new ObserverHandler(this);
    userFilter = filter;
  }

  @Override public String getId() {
    return "http";
  }

  @Override
  public void initialize(Context context, RequestRouter requestRouter,
                         EventSender eventSender,
                         SamplingScheduler samplingScheduler,
                         Cache dataCache) {
    super.initialize(context, requestRouter, eventSender, samplingScheduler, dataCache);
    // Registers as soon as the base class is initialized, so traffic is captured from that point
    // on.
    startObserving();
  }

  @Override
  public void setup() {
    on(GetBodyRequest.class, new GetBodyHandler(this));
  }

  @Override
  public void start() {
    super.start();
    // The check and the registration run under one lock, so two concurrent start calls can't add
    // the handler twice.
    synchronized (started) {
      if (!started.get()) {
        startObserving();
      }
    }
  }

  @Override
  public void stop() {
    synchronized (started) {
      stopObserving();
    }
    // The cache clear runs after unregistering and outside the lock, with a CacheClearCallback
    // bound to this monitor.
    getCache().clear(new CacheClearCallback(this));
  }

  public static Cache cacheOf(HttpMonitor monitor) {
    return monitor.getCache();
  }

  public static void sendEvent(HttpMonitor monitor, Object event, int[] out) {
    monitor.sendEvent(event, out);
  }

  public static void sendError(HttpMonitor monitor, Throwable error, int[] out) {
    monitor.sendError(error, out);
  }

  public static void sendRequestError(HttpMonitor monitor, Throwable error, int[] out) {
    monitor.sendError(error, out);
  }

  public static void sendResponseError(HttpMonitor monitor, Throwable error, int[] out) {
    monitor.sendError(error, out);
  }

  public static void handleRequest(HttpMonitor monitor, String trackerId, HttpRequest request) {
    monitor.handleRequest(trackerId, request);
  }

  public static void handleResponse(HttpMonitor monitor, String trackerId, HttpResponse response) {
    monitor.handleResponse(trackerId, response);
  }

  private void stopObserving() {
    HttpMonitorObserver.removeHandler(handler);
    started.set(false);
  }

  private void startObserving() {
    HttpMonitorObserver.addHandler(handler);
    started.set(true);
  }

  private void handleRequest(String trackerId, HttpRequest request) {
    // The user filter runs first and the media strip filter runs on its result; a null from this
    // chain means the request is dropped.
    HttpRequest filteredRequest = defaultFilter.filter(userFilter.filter(request));
    if (filteredRequest != null) {
      byte[] body = filteredRequest.getBody();
      // For a large body no event is sent here; the body goes to the cache, and
      // RequestSaveCallback receives the filtered request.
      if (isLargeBody(body)) {
        Cache cache = getCache();
        cache.save(requestCacheKey(filteredRequest), body,
          new RequestSaveCallback(this, filteredRequest));
      } else {
        sendEvent(new HttpRequestEvent(filteredRequest, false));
      }
    } else {
      // remember filtered-out requests so their responses are dropped as well
      pendingRequestUids.add(request.getUid());
    }
  }

  private void handleResponse(String trackerId, HttpResponse response) {
    // A response to a dropped request is discarded before any filtering. Its uid is removed, so
    // each pending uid is consumed once and the set doesn't keep growing.
    if (pendingRequestUids.contains(response.getRequestUid())) {
      pendingRequestUids.remove(response.getRequestUid());
      return;
    }
    // Same filter order as for requests; a null result drops the response without recording
    // anything.
    response = defaultFilter.filter(userFilter.filter(response));
    if (response != null) {
      byte[] body = response.getBody();
      // Cached under the response key of the request uid, with ResponseSaveCallback receiving both
      // the response and the tracker id.
      if (isLargeBody(body)) {
        getCache().save(responseCacheKey(response), body,
          new ResponseSaveCallback(this, response, trackerId));
      } else {
        sendEvent(new HttpResponseEvent(trackerId, response, false));
      }
    }
  }

  /**
   * A static nested class holding an explicit monitor reference; it passes each observer call
   * straight to the monitor's private handlers.
   */
  private static class ObserverHandler implements HttpHandler {
    private final HttpMonitor monitor;

    ObserverHandler(HttpMonitor monitor) {
      this.monitor = monitor;
    }

    @Override
    public void request(String trackerId, HttpRequest request) {
      monitor.handleRequest(trackerId, request);
    }

    @Override
    public void response(String trackerId, HttpResponse response) {
      monitor.handleResponse(trackerId, response);
    }
  }
}
