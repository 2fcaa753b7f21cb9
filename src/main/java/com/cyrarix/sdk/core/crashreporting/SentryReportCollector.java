/*
 * Sends crash and warning reports, built by the EventFactory as Sentry-style JSON events, to the
 * SDK server's "reports" path. Warnings go out on a background thread; a crash is sent on the
 * crashing thread before the process ends.
 */
package com.cyrarix.sdk.core.crashreporting;

import com.cyrarix.sdk.core.crashreporting.model.EventFactory;
import com.cyrarix.sdk.core.rest.HttpClient;
import com.cyrarix.sdk.core.rest.HttpResponse2;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.core.util.NamedThreadFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SentryReportCollector implements ReportCollector {

    private static final String REPORTS_PATH = "reports";

    private final HttpClient client;
    private final EventFactory eventFactory;
    private final ObjectMapper objectMapper;
    private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("cyrarix.reports"));

    public SentryReportCollector(HttpClient client, EventFactory eventFactory, ObjectMapper objectMapper) {
        this.client = client;
        this.eventFactory = eventFactory;
        this.objectMapper = objectMapper;
    }

    @Override
    public void reportWarning(final Throwable throwable) {
        final Map<String, Object> event = eventFactory.createEvent(throwable, "warning");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(event);
            }
        });
    }

    @Override
    public void reportCrash(Throwable throwable) {
        send(eventFactory.createEvent(throwable, "fatal"));
    }

    private void send(Map<String, Object> event) {
        try {
            HttpResponse2 response = client.executePost(REPORTS_PATH,
                    Collections.<String, String>emptyMap(), objectMapper.writeValueAsString(event));
            CyrarixLogger.d("Report sent: %d", response.getStatusCode());
        } catch (Exception e) {
            CyrarixLogger.e("Report failed: %s", e);
        }
    }
}
