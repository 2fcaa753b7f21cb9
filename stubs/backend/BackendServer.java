/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that
 * answers the app's request envelope (token, device, version, svc, content, ...) by its svc field,
 * for the services the app calls, working on its own store (BackendStore, seeded from
 * backend-seed.json). Replies have the backend's shape: {"status":"success","data":{...}} or
 * {"status":"error","data":{},"error":{"code":..,"message":[..]}}.
 * A JSON envelope comes as the body of a POST or PUT, or as the "request" query parameter of a
 * GET. A one-time login code goes to the user by SMS on the real backend; here it is printed.
 *
 * Run: java -cp <test class path> backend.BackendServer [port]   (port 0 or none: a free port)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private volatile BackendStore store;

    public BackendServer(BackendStore store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(BackendStore.fromSeed(), port);
        backend.server.start();
        return backend;
    }

    /** The app reads the backend's base address from this system property. */
    public static final String API_URL_PROPERTY = "servicesupport.api.url";

    private static BackendServer shared;

    /**
     * One stand-in for this class loader, started on a free port on first use; its address is
     * put into the app's setting (the system property API_URL_PROPERTY).
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty(API_URL_PROPERTY, shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + backend.url());
    }

    /** The base address, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendStore store() {
        return store;
    }

    /** Starts over from the seed data, as a freshly installed backend. */
    public void reset() {
        store = BackendStore.fromSeed();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, Object> envelope = readEnvelope(exchange);
            if (envelope == null) {
                reply = Reply.error(400, "No request envelope");
            } else {
                store.record(envelope);
                reply = answer(envelope);
            }
        } catch (RuntimeException e) {
            reply = Reply.error(400, "Bad request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.httpCode, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> readEnvelope(HttpExchange exchange) throws IOException {
        String json;
        if ("GET".equals(exchange.getRequestMethod())) {
            json = queryParameter(exchange.getRequestURI().getRawQuery(), "request");
        } else {
            byte[] body = readAll(exchange.getRequestBody());
            if (Multipart.is(exchange.getRequestHeaders().getFirst("Content-Type"))) return Multipart.envelope(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            json = new String(body, StandardCharsets.UTF_8);
        }
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    @SuppressWarnings("unchecked")
    Reply answer(Map<String, Object> envelope) {
        String svc = String.valueOf(envelope.get("svc"));
        Object rawContent = envelope.get("content");
        Map<String, Object> content = rawContent instanceof Map ? (Map<String, Object>) rawContent : Collections.emptyMap();
        String token = (String) envelope.get("token");
        switch (svc) {
            case "login/server-time":
                return Reply.ok(data("serverTime", now()));
            case "login/request-otp":
                return requestOtp(content);
            case "login/verify-otp":
                return verifyOtp(store.login(token), content);
            case "app-activation/initialization":
                return activate(store.login(token), content);
            case "request-master/acknowledgement":
                return acknowledge(store.login(token), content);
            default:
                if (store.isMaster(svc)) {
                    return master(store.login(token), svc);
                }
                { Reply main = new MainPaths(store).answer(svc, content, store.login(token)); if (main != null) return main; }
                { Reply people = new PeoplePaths(store).answer(svc, content, store.login(token)); if (people != null) return people; }
                { Reply invTrip = new InvTripPaths(store).answer(svc, content, store.login(token)); if (invTrip != null) return invTrip; }
                { Reply cadd = new CaddPaths(store).answer(svc, content, store.login(token)); if (cadd != null) return cadd; }
                { Reply instForms = new InstFormsPaths(store).answer(svc, content, store.login(token)); if (instForms != null) return instForms; }
                { Reply complaints = ComplaintPaths.answer(svc, envelope, store, store.login(token)); if (complaints != null) return complaints; }
                return Reply.error(404, "Unknown service: " + svc);
        }
    }

    private Reply requestOtp(Map<String, Object> content) {
        Map<String, Object> user = store.userByMobile(String.valueOf(content.get("mobileNo")));
        if (user == null) {
            return Reply.failure("Mobile number is not registered.");
        }
        if (!"1".equals(String.valueOf(user.get("isActive")))) {
            return Reply.failure("Your account is not active.");
        }
        BackendStore.Login login = store.startLogin(user);
        System.out.println("Backend stand-in: OTP for " + user.get("mobileNo") + " is " + login.otp);
        return Reply.ok(data("token", login.token));
    }

    private Reply verifyOtp(BackendStore.Login login, Map<String, Object> content) {
        if (login == null) {
            return Reply.failure("Session expired. Please login again.");
        }
        if (!login.otp.equals(String.valueOf(content.get("otpCode")))) {
            return Reply.failure("Invalid OTP.");
        }
        login.verified = true;
        Map<String, Object> data = data("token", login.token);
        data.put("userCode", login.user.get("userCode"));
        return Reply.ok(data);
    }

    private Reply activate(BackendStore.Login login, Map<String, Object> content) {
        if (login == null || !login.verified) {
            return Reply.failure("Mobile number is not verified.");
        }
        Map<String, Object> user = login.user;
        if (!String.valueOf(user.get("mobileNo")).equals(String.valueOf(content.get("mobileNo")))) {
            return Reply.failure("Mobile number does not match the login.");
        }
        Map<String, Object> config = store.config();
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : Arrays.asList("userCode", "department", "designation", "userType", "isBlock")) {
            data.put(key, user.get(key));
        }
        data.put("userName", user.get("name"));
        data.put("serverTime", now());
        data.put("masterApi", store.masterPaths());
        for (String key : Arrays.asList("versionNo", "isForceUpdate", "allowComplaintCreate", "allowDebug", "debuggerKey", "ftpDetail")) {
            data.put(key, config.get(key));
        }
        return Reply.ok(data);
    }

    private Reply master(BackendStore.Login login, String svc) {
        if (login == null || !login.verified) {
            return Reply.failure("Not logged in.");
        }
        return Reply.ok(data("masterData", store.master(svc)));
    }

    private Reply acknowledge(BackendStore.Login login, Map<String, Object> content) {
        if (login == null || !login.verified) {
            return Reply.failure("Not logged in.");
        }
        String requestUrl = String.valueOf(content.get("requestUrl"));
        store.acknowledge(String.valueOf(login.user.get("userCode")), requestUrl, now());
        return Reply.ok(data("requestUrl", requestUrl));
    }

    private static Map<String, Object> data(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static class Reply {
        final int httpCode;
        final Map<String, Object> body = new LinkedHashMap<>();

        private Reply(int httpCode, String status) {
            this.httpCode = httpCode;
            body.put("status", status);
        }

        static Reply ok(Map<String, Object> data) {
            Reply reply = new Reply(200, "success");
            reply.body.put("data", data);
            return reply;
        }

        /** A refusal the app shows: HTTP 200, status "error", the message under error.message. */
        static Reply failure(String message) {
            return error(200, 400, message);
        }

        static Reply error(int httpCode, String message) {
            return error(httpCode, httpCode, message);
        }

        static Reply error(int httpCode, int code, String message) {
            Reply reply = new Reply(httpCode, "error");
            reply.body.put("data", new LinkedHashMap<>());
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", code);
            error.put("message", List.of(message));
            reply.body.put("error", error);
            return reply;
        }
    }
}
