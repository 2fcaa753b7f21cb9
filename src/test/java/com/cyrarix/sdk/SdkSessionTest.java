package com.cyrarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrarix.sdk.core.protocol.Packet;
import com.cyrarix.sdk.core.protocol.PacketCodec;
import com.cyrarix.sdk.core.protocol.compression.AssetsDictionaryProvider;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK as the app starts it, against a local server that starts sessions and speaks the socket protocol. */
@RunWith(RobolectricTestRunner.class)
public class SdkSessionTest {
  private final MockWebServer server = new MockWebServer();
  private final BlockingQueue<String> sessionStarts = new LinkedBlockingQueue<>();
  private final BlockingQueue<Integer> startStatuses = new LinkedBlockingQueue<>();
  private final BlockingQueue<WebSocket> sockets = new LinkedBlockingQueue<>();
  private final BlockingQueue<Packet> packets = new LinkedBlockingQueue<>();
  private final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
  private final ObjectMapper msgpack = new ObjectMapper(new MessagePackFactory());
  private PacketCodec codec;

  /** A device always has the process's crash handler at the end of the chain (the app's Crashlytics passes on to it); the JVM has none. */
  @BeforeClass public static void processCrashHandler() {
    if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
  }

  @Before public void setUp() throws Exception {
    codec = new PacketCodec(new AssetsDictionaryProvider(RuntimeEnvironment.getApplication()));
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().equals("/sessions/start")) {
          sessionStarts.add(request.getBody().readUtf8());
          Integer status = startStatuses.poll();
          if (status != null) return new MockResponse().setResponseCode(status).setBody("{\"code\":\"app-not-found\"}");
          return new MockResponse().setBody("{\"id\":1,\"sessionUrl\":\"http://127.0.0.1/s/1\",\"connectionToken\":\"t1\","
              + "\"dispatcherAddress\":\"ws://127.0.0.1:" + server.getPort() + "/ws\"}");
        }
        if (request.getPath().equals("/sessions/t1/metadata") || request.getPath().equals("/reports")) {
          uploads.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
          return new MockResponse();
        }
        if (request.getPath().equals("/ws/create?connectionToken=t1")) {
          return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onOpen(WebSocket socket, Response response) { sockets.add(socket); }
            @Override public void onMessage(WebSocket socket, ByteString bytes) { packets.add(codec.decode(bytes.toByteArray())); }
          });
        }
        return new MockResponse().setResponseCode(404);
      }
    });
    server.start(InetAddress.getByName("127.0.0.1"), 0);
  }

  @After public void tearDown() throws Exception {
    if (CyraRix.shared() != null) CyraRix.shared().destroy();
    server.shutdown();
  }

  private CyraRix startSdk() {
    return CyraRix.build(RuntimeEnvironment.getApplication())
        .addMetadata("CYRARIX_API_HOST", server.url("/").toString())
        .withDefaultMonitors()
        .run("debug-key");
  }

  private JsonNode nextPayload(int type) throws Exception {
    for (Packet p; (p = packets.poll(10, TimeUnit.SECONDS)) != null; ) {
      if (p.type == type) return msgpack.readTree(p.payload);
    }
    throw new AssertionError("no packet of type " + type);
  }

  @Test public void sessionStartsEventsFlowAsSequencesRequestsAreAnsweredAndMetadataIsUploaded() throws Exception {
    CyraRix sdk = startSdk();
    String start = sessionStarts.poll(10, TimeUnit.SECONDS);
    assertTrue(start, start.contains("\"apiKey\":\"debug-key\""));
    WebSocket socket = sockets.poll(10, TimeUnit.SECONDS);
    assertNotNull("socket not opened", socket);

    JsonNode events = nextPayload(50);
    assertEquals("environment.env-info-updated", events.get(0).get(0).get("id").asText());

    byte[] request = msgpack.writeValueAsBytes(msgpack.readTree("{\"id\":\"shared-prefs.get-files\",\"payload\":{\"id\":7,\"data\":{}}}"));
    socket.send(ByteString.of(codec.encode(new Packet(20, new int[] {3}, request))));
    JsonNode response = nextPayload(30);
    assertEquals(7, response.get("requestId").asInt());
    assertTrue(response.get("success").asBoolean());
    assertTrue(response.get("data").get("files").isArray());

    sdk.setMetadataValue("userId", "42");
    assertEquals("PUT /sessions/t1/metadata {\"userId\":\"42\"}", uploads.poll(10, TimeUnit.SECONDS));
  }

  @Test public void uncaughtSdkCrashesAreReportedAndAppCrashesAreNot() throws Exception {
    startSdk();
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    RuntimeException appCrash = new RuntimeException("app");
    appCrash.setStackTrace(new StackTraceElement[] {new StackTraceElement("in.galtetro.servicesupport.MainActivity", "onCreate", null, 1)});
    handler.uncaughtException(Thread.currentThread(), appCrash);
    RuntimeException sdkCrash = new RuntimeException("sdk");
    sdkCrash.setStackTrace(new StackTraceElement[] {new StackTraceElement("com.cyrarix.sdk.CoreController", "startSession", null, 1)});
    handler.uncaughtException(Thread.currentThread(), sdkCrash);
    String report = uploads.poll(10, TimeUnit.SECONDS);
    assertTrue(report, report.startsWith("POST /reports ") && report.contains("\"value\":\"sdk\"") && report.contains("\"level\":\"fatal\""));
    assertNull(uploads.poll(500, TimeUnit.MILLISECONDS));
  }

  @Test public void serverErrorIsRetriedAndARefusedStartCodeDisablesTheSdk() throws Exception {
    startStatuses.add(500);
    startStatuses.add(403);
    CyraRix sdk = startSdk();
    assertNotNull(sessionStarts.poll(10, TimeUnit.SECONDS));
    assertNotNull("5xx not retried", sessionStarts.poll(10, TimeUnit.SECONDS));
    assertNull("retried after a refusal", sessionStarts.poll(1500, TimeUnit.MILLISECONDS));
    assertEquals(SessionState.DISABLED, CyraRix.getCoreController(sdk).getSessionState());
  }
}
