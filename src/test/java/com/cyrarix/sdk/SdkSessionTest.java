package com.cyrarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's session start as the app calls it, against a local server answering the start with given statuses. */
@RunWith(RobolectricTestRunner.class)
public class SdkSessionTest {
  private final MockWebServer server = new MockWebServer();
  private final BlockingQueue<String> sessionStarts = new LinkedBlockingQueue<>();
  private final BlockingQueue<Integer> startStatuses = new LinkedBlockingQueue<>();

  @After public void tearDown() throws Exception {
    if (CyraRix.shared() != null) CyraRix.shared().destroy();
    server.shutdown();
  }

  @Test public void serverErrorIsRetriedAndARefusedStartCodeDisablesTheSdk() throws Exception {
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        sessionStarts.add(request.getPath());
        Integer status = startStatuses.poll();
        return new MockResponse().setResponseCode(status == null ? 404 : status).setBody("{\"code\":\"app-not-found\"}");
      }
    });
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    startStatuses.add(500);
    startStatuses.add(403);
    CyraRix sdk = CyraRix.build(RuntimeEnvironment.getApplication())
        .addMetadata("CYRARIX_API_HOST", server.url("/").toString())
        .withDefaultMonitors()
        .run("debug-key");
    assertEquals("/sessions/start", sessionStarts.poll(10, TimeUnit.SECONDS));
    assertNotNull("5xx not retried", sessionStarts.poll(10, TimeUnit.SECONDS));
    assertNull("retried after a refusal", sessionStarts.poll(1500, TimeUnit.MILLISECONDS));
    assertEquals(SessionState.DISABLED, CyraRix.getCoreController(sdk).getSessionState());
  }
}
