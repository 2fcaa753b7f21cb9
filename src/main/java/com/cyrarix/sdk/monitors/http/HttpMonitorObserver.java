/*
 * Process-wide static hub between HTTP interceptors and monitors. Interceptors get one HttpTracker
 * per tracker id, each wired to a single shared HandlerBroadcaster. Monitors add or remove
 * HttpHandler instances on that broadcaster, and whatever a tracker hands to its handler is fanned
 * out to every registered handler in registration order. Request uids all come from one
 * DefaultUidFactory.
 */
package com.cyrarix.sdk.monitors.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point through which HTTP interceptors report requests and responses.
 */
@SuppressWarnings("WeakerAccess")
public final class HttpMonitorObserver {
  private static final com.cyrarix.sdk.monitors.http.HttpMonitorObserver.HandlerBroadcaster broadcaster =
      new com.cyrarix.sdk.monitors.http.HttpMonitorObserver.HandlerBroadcaster();
  private static final com.cyrarix.sdk.monitors.http.UidFactory uidFactory =
      new com.cyrarix.sdk.monitors.http.DefaultUidFactory();
  private static final Map<String, com.cyrarix.sdk.monitors.http.HttpTracker> trackers = new HashMap<>();

  /**
   * Returns the next request uid from the uid factory.
   */
  public static String generateRequestUid() {
    return uidFactory.nextUid();
  }

  /**
   * Returns the tracker for the given id, creating and registering it on first use.
   */
  public static com.cyrarix.sdk.monitors.http.HttpTracker getTracker(String trackerId) {
    com.cyrarix.sdk.monitors.http.HttpTracker tracker;
    // An existing tracker is returned as it is; a new one is created, given the broadcaster and
    // stored, so later calls with the same id reuse it.
    if (!trackers.containsKey(trackerId)) {
      synchronized (com.cyrarix.sdk.monitors.http.HttpMonitorObserver.class) {
        tracker = com.cyrarix.sdk.monitors.http.HttpTracker.create(trackerId);
        // All trackers share this one broadcaster, so handlers added later still see traffic from
        // trackers created earlier.
        tracker.setHandler(broadcaster);
        trackers.put(trackerId, tracker);
      }
    } else {
      tracker = trackers.get(trackerId);
    }
    return tracker;
  }

  /**
   * Adds a handler that receives tracked requests and responses.
   */
  public static void addHandler(com.cyrarix.sdk.monitors.http.HttpHandler handler) {
    broadcaster.addHandler(handler);
  }

  public static void removeHandler(com.cyrarix.sdk.monitors.http.HttpHandler handler) {
    broadcaster.removeHandler(handler);
  }

  public static final class HandlerBroadcaster implements com.cyrarix.sdk.monitors.http.HttpHandler {
    /**
     * Copy-on-write list: each broadcast iterates a snapshot, so adding or removing a handler
     * during dispatch neither breaks the loop nor changes the delivery already under way.
     */
    private final List<com.cyrarix.sdk.monitors.http.HttpHandler> handlers = new CopyOnWriteArrayList<>();

    /**
     * Private constructor: the only instance is the static broadcaster above.
     */
    private HandlerBroadcaster() {
    }

    public void addHandler(com.cyrarix.sdk.monitors.http.HttpHandler handler) {
      handlers.add(handler);
    }

    public void removeHandler(com.cyrarix.sdk.monitors.http.HttpHandler handler) {
      // Removes one occurrence only; a handler added twice gets every call twice until it is
      // removed twice.
      handlers.remove(handler);
    }

    @Override public void request(String trackerId, com.cyrarix.sdk.monitors.http.HttpRequest request) {
      for (com.cyrarix.sdk.monitors.http.HttpHandler handler : handlers) {
        handler.request(trackerId, request);
      }
    }

    @Override public void response(String trackerId, com.cyrarix.sdk.monitors.http.HttpResponse response) {
      for (com.cyrarix.sdk.monitors.http.HttpHandler handler : handlers) {
        handler.response(trackerId, response);
      }
    }
  }

  private HttpMonitorObserver() {
  }
}
