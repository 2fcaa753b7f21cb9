/*
 * Stand-in for the monitoring SDK's server (the host the SDK reads from its CYRARIX_API_HOST
 * setting), a server that commands devices and cannot be had. It does what the SDK calls:
 * - POST /sessions/start: starts a session (or continues the one named by presentConnectionToken)
 *   and answers {"id", "sessionUrl", "dispatcherAddress", "connectionToken"}; a blank apiKey gets
 *   400 {"code":"invalid-params"}; refuse(status, code) makes it answer that status instead.
 * - PUT /sessions/{connectionToken}/metadata: keeps the metadata (lastMetadata()).
 * - POST /reports: keeps the crash reports the SDK posts (reports()).
 * - websocket {dispatcherAddress}/create?connectionToken=...: answers pings, decodes the device's
 *   frames (FrameCodec), prints the responses (type 30) and events (type 50) it receives, and sends
 *   requests (type 20) to the device.
 * Listens on 127.0.0.1 on a free port. main() runs it and sends each stdin line
 * "<request name> [<json data>]" as a request.
 */
package sdkserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public final class SdkServer {

    private static final int TYPE_REQUEST = 20;
    private static final int TYPE_RESPONSE = 30;
    private static final int TYPE_EVENT_SEQUENCE = 50;

    /** A type-30 reply to a request. */
    public static final class Reply {
        public final int requestId;
        public final boolean success;
        public final Object data;
        public final String error;

        Reply(int requestId, boolean success, Object data, String error) {
            this.requestId = requestId;
            this.success = success;
            this.data = data;
            this.error = error;
        }
    }

    /** One event out of a type-50 sequence. */
    public static final class Event {
        public final int sequenceId;
        public final String id;
        public final Object payload;
        public final long timestamp;

        Event(int sequenceId, String id, Object payload, long timestamp) {
            this.sequenceId = sequenceId;
            this.id = id;
            this.payload = payload;
            this.timestamp = timestamp;
        }
    }

    private static final class Session {
        final int id;
        final String connectionToken;

        Session(int id, String connectionToken) {
            this.id = id;
            this.connectionToken = connectionToken;
        }
    }

    // kept here so the logger (and its level) is not collected
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final ObjectMapper json = new ObjectMapper();
    private final ObjectMapper msgpack = new ObjectMapper(new MessagePackFactory());
    private final FrameCodec codec;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, Reply> replies = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private Device device;
    private int lastSessionId;
    private int lastRequestId;
    private int lastChannelId;
    private int startCount;
    private int refusalStatus;
    private String refusalCode;
    private Map<String, Object> lastMetadata;

    /** The dictionary is read from where the SDK reads it: the app's assets/Dictionary.zst. */
    public SdkServer() {
        this(Paths.get("src/main/assets/Dictionary.zst"));
    }

    public SdkServer(Path dictionaryFile) {
        codec = new FrameCodec(dictionaryFile);
        SERVER_LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    public SdkServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The value for the SDK's CYRARIX_API_HOST setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Answers every later session start with this status and {"code": code}; status 0 ends it. */
    public synchronized void refuse(int status, String code) {
        refusalStatus = status;
        refusalCode = code;
    }

    public synchronized int startCount() {
        return startCount;
    }

    public synchronized Map<String, Object> lastMetadata() {
        return lastMetadata;
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    public synchronized boolean awaitDevice(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (device == null && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return device != null;
    }

    /** The first event with this id ("monitor.event"), or null when none came in time. */
    public synchronized Event awaitEvent(String eventId, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Event event : events) {
                if (event.id.equals(eventId)) {
                    return event;
                }
            }
            if (System.currentTimeMillis() >= end) {
                return null;
            }
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
    }

    public synchronized Reply awaitReply(int requestId, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!replies.containsKey(requestId) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return replies.get(requestId);
    }

    /** Sends request `name` with `data` (null for none) to the connected device; returns its id. */
    public synchronized int request(String name, Map<String, ?> data) {
        if (device == null) {
            throw new IllegalStateException("no device connected");
        }
        int requestId = ++lastRequestId;
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("id", requestId);
        if (data != null) {
            payload.put("data", data);
        }
        Map<String, Object> wrapped = new LinkedHashMap<>();
        wrapped.put("id", name);
        wrapped.put("payload", payload);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FrameCodec.pack(bytes, wrapped);
        byte[] frame = codec.encode(new FrameCodec.Frame(TYPE_REQUEST, new int[]{device.channelId},
                bytes.toByteArray()));
        device.socket.send(ByteString.of(frame));
        print("request " + requestId + " " + name + (data == null ? "" : " " + printable(data)));
        return requestId;
    }

    /** Closes the device's connection (close code 1001); the SDK then starts a session again. */
    public synchronized void dropDevice() {
        if (device != null) {
            device.socket.close(1001, "going away");
        }
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        String[] path = request.getRequestUrl().pathSegments().toArray(new String[0]);
        String method = request.getMethod();
        try {
            if ("POST".equals(method) && path.length == 2 && "sessions".equals(path[0]) && "start".equals(path[1])) {
                return startSession(json.readTree(request.getBody().readUtf8()));
            }
            if ("PUT".equals(method) && path.length == 3 && "sessions".equals(path[0]) && "metadata".equals(path[2])) {
                return putMetadata(sessions.get(path[1]), request.getBody().readUtf8());
            }
            if ("POST".equals(method) && path.length == 1 && "reports".equals(path[0])) {
                reports.add(request.getBody().readUtf8());
                print("crash report " + printable(reports.get(reports.size() - 1)));
                return new MockResponse().setResponseCode(200);
            }
            if ("GET".equals(method) && path.length == 2 && "dispatcher".equals(path[0]) && "create".equals(path[1])) {
                Session session = sessions.get(request.getRequestUrl().queryParameter("connectionToken"));
                if (session == null) {
                    return new MockResponse().setResponseCode(403);
                }
                return new MockResponse().withWebSocketUpgrade(new Device(session, ++lastChannelId));
            }
        } catch (IOException e) {
            return jsonResponse(400, "{\"code\":\"invalid-params\"}");
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse startSession(JsonNode body) {
        startCount++;
        if (refusalStatus != 0) {
            print("session start refused: " + refusalStatus + " " + refusalCode);
            return jsonResponse(refusalStatus, "{\"code\":\"" + refusalCode + "\"}");
        }
        String apiKey = body.path("apiKey").asText("");
        if (apiKey.trim().isEmpty()) {
            print("session start refused: no apiKey");
            return jsonResponse(400, "{\"code\":\"invalid-params\"}");
        }
        Session session = sessions.get(body.path("presentConnectionToken").asText(""));
        if (session == null) {
            session = new Session(++lastSessionId, UUID.randomUUID().toString());
            sessions.put(session.connectionToken, session);
        }
        JsonNode appInfo = body.path("appInfo");
        List<String> monitors = new ArrayList<>();
        for (JsonNode monitor : body.path("monitors")) {
            monitors.add(monitor.path("id").asText());
        }
        print("session " + session.id + " started: key " + apiKey + ", " + appInfo.path("bundleId").asText()
                + " " + appInfo.path("appVersion").asText() + " on " + appInfo.path("modelNumber").asText()
                + ", sdk " + appInfo.path("sdkVersion").asText() + ", monitors " + monitors);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("id", session.id);
        reply.put("sessionUrl", url() + "/sessions/" + session.id);
        reply.put("dispatcherAddress", "ws://127.0.0.1:" + server.getPort() + "/dispatcher");
        reply.put("connectionToken", session.connectionToken);
        try {
            return jsonResponse(200, json.writeValueAsString(reply));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private MockResponse putMetadata(Session session, String body) throws IOException {
        if (session == null) {
            return new MockResponse().setResponseCode(404);
        }
        lastMetadata = json.readValue(body, Map.class);
        print("session " + session.id + " metadata " + body);
        return new MockResponse().setResponseCode(200);
    }

    private static MockResponse jsonResponse(int status, String body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private synchronized void received(Device from, byte[] bytes) {
        try {
            FrameCodec.Frame frame = codec.decode(bytes);
            if (frame.type == TYPE_RESPONSE) {
                Map<?, ?> result = msgpack.readValue(frame.payload, Map.class);
                Reply reply = new Reply(((Number) result.get("requestId")).intValue(),
                        Boolean.TRUE.equals(result.get("success")), result.get("data"), (String) result.get("error"));
                replies.put(reply.requestId, reply);
                print("reply " + reply.requestId + (reply.success ? " ok " + printable(reply.data)
                        : " error " + reply.error));
            } else if (frame.type == TYPE_EVENT_SEQUENCE) {
                List<?> sequences = msgpack.readValue(frame.payload, List.class);
                for (int i = 0; i < sequences.size(); i++) {
                    for (Object item : (List<?>) sequences.get(i)) {
                        Map<?, ?> event = (Map<?, ?>) item;
                        Event received = new Event(frame.metaFields[0] + i, (String) event.get("id"),
                                event.get("payload"), ((Number) event.get("timestamp")).longValue());
                        events.add(received);
                        print("event " + received.sequenceId + " " + received.id + " " + printable(received.payload));
                    }
                }
            } else {
                print("frame of type " + frame.type + " ignored");
            }
            notifyAll();
        } catch (IOException | RuntimeException e) {
            print("undecodable frame from session " + from.session.id + ": " + e);
        }
    }

    private synchronized void connected(Device opened) {
        device = opened;
        print("device connected: session " + opened.session.id + ", channel " + opened.channelId);
        notifyAll();
    }

    private synchronized void disconnected(Device closed, String why) {
        if (device == closed) {
            device = null;
        }
        print("device disconnected: session " + closed.session.id + " (" + why + ")");
    }

    /** Byte arrays as their length, the rest as JSON, cut at 400 characters. */
    private String printable(Object value) {
        try {
            String text = json.writeValueAsString(withoutBytes(value));
            return text.length() > 400 ? text.substring(0, 400) + "..." : text;
        } catch (IOException e) {
            return String.valueOf(value);
        }
    }

    private static Object withoutBytes(Object value) {
        if (value instanceof byte[]) {
            return "<" + ((byte[]) value).length + " bytes>";
        }
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(entry.getKey(), withoutBytes(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(withoutBytes(item));
            }
            return copy;
        }
        return value;
    }

    private static void print(String line) {
        System.out.println("sdkserver: " + line);
    }

    /** One device's websocket; pings are answered by the websocket itself. */
    private final class Device extends WebSocketListener {
        final Session session;
        final int channelId;
        WebSocket socket;

        Device(Session session, int channelId) {
            this.session = session;
            this.channelId = channelId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            connected(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            received(this, bytes.toByteArray());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
            disconnected(this, "closed " + code);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            disconnected(this, String.valueOf(t));
        }
    }

    /** Args: [port] (0 or none: a free port). Each stdin line "<request name> [<json data>]" is sent. */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        SdkServer server = new SdkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (IOException ignored) {
                // exiting anyway
            }
        }));
        print("listening; CYRARIX_API_HOST=" + server.url());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            try {
                server.request(parts[0], parts.length > 1 ? server.json.readValue(parts[1], Map.class) : null);
            } catch (IOException | RuntimeException e) {
                print("request not sent: " + e.getMessage());
            }
        }
        Thread.currentThread().join();
    }
}
