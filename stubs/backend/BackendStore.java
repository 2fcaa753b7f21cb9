/*
 * Part of the backend stand-in (see BackendServer): the backend's data. It starts from the seed
 * file backend-seed.json beside it (users, projects, locations, organisations, general masters,
 * the activation settings) and keeps what the app sends: logins with their one-time codes and
 * tokens, acknowledged master downloads, and every request envelope received.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStore {
    public static final String SEED = "backend-seed.json";

    /** A login begun by an OTP request: who, the code sent to them, and whether it was verified. */
    public static class Login {
        public final String token;
        public final Map<String, Object> user;
        public final String otp;
        public boolean verified;

        Login(String token, Map<String, Object> user, String otp) {
            this.token = token;
            this.user = user;
            this.otp = otp;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> config;
    private final List<Map<String, Object>> users;
    private final Map<String, List<Map<String, Object>>> masters = new LinkedHashMap<>();
    private final Map<String, Login> logins = new LinkedHashMap<>();
    private final List<Map<String, Object>> acknowledgements = new ArrayList<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public BackendStore(Reader seed) {
        Map<String, Object> data = new Gson().fromJson(seed, new TypeToken<Map<String, Object>>() {
        }.getType());
        config = (Map<String, Object>) data.get("config");
        users = (List<Map<String, Object>>) data.get("users");
        List<Map<String, Object>> userRows = new ArrayList<>();
        for (Map<String, Object> user : users) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"userCode", "name", "mobileNo", "email", "isActive"}) {
                row.put(key, user.get(key));
            }
            userRows.add(row);
        }
        masters.put("general/master", (List<Map<String, Object>>) data.get("generalMasters"));
        masters.put("organization/master", (List<Map<String, Object>>) data.get("organisations"));
        masters.put("user/master", userRows);
        masters.put("project-location/master", (List<Map<String, Object>>) data.get("locations"));
        masters.put("project/master", (List<Map<String, Object>>) data.get("projects"));
    }

    public static BackendStore fromSeed() {
        InputStream in = BackendStore.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        return new BackendStore(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public synchronized void record(Map<String, Object> envelope) {
        requests.add(envelope);
    }

    public synchronized List<Map<String, Object>> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized Map<String, Object> config() {
        return config;
    }

    public synchronized Map<String, Object> userByMobile(String mobileNo) {
        for (Map<String, Object> user : users) {
            if (String.valueOf(user.get("mobileNo")).equals(mobileNo)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a login for the user: a new token and a new six-digit code. */
    public synchronized Login startLogin(Map<String, Object> user) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        Login login = new Login(UUID.randomUUID().toString(), user, otp);
        logins.put(login.token, login);
        return login;
    }

    public synchronized Login login(String token) {
        return token == null ? null : logins.get(token);
    }

    /** The code most recently sent to this number, or null. */
    public synchronized String lastOtp(String mobileNo) {
        String otp = null;
        for (Login login : logins.values()) {
            if (String.valueOf(login.user.get("mobileNo")).equals(mobileNo)) {
                otp = login.otp;
            }
        }
        return otp;
    }

    public synchronized boolean isMaster(String svc) {
        return masters.containsKey(svc);
    }

    public synchronized List<Map<String, Object>> master(String svc) {
        return new ArrayList<>(masters.get(svc));
    }

    public synchronized List<String> masterPaths() {
        return new ArrayList<>(masters.keySet());
    }

    public synchronized void acknowledge(String userCode, String requestUrl, String time) {
        Map<String, Object> ack = new LinkedHashMap<>();
        ack.put("userCode", userCode);
        ack.put("requestUrl", requestUrl);
        ack.put("time", time);
        acknowledgements.add(ack);
    }

    public synchronized List<Map<String, Object>> acknowledgements() {
        return new ArrayList<>(acknowledgements);
    }
    private Map<String, List<Map<String, Object>>> instForms;

    /** Rows of the installation and expense paths under a key, first taken from the seed's key of that name. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> instFormsRows(String key) {
        if (instForms == null) {
            instForms = new LinkedHashMap<>();
            Map<String, Object> seed = new Gson().fromJson(new InputStreamReader(BackendStore.class.getResourceAsStream(SEED),
                    StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
            }.getType());
            for (String name : new String[]{"engInstallations", "tripRequests", "expenseClaims"}) {
                Object rows = seed.get(name);
                instForms.put(name, rows instanceof List ? (List<Map<String, Object>>) rows : new ArrayList<>());
            }
        }
        return new ArrayList<>(instForms.get(key));
    }

    public synchronized void instFormsAdd(String key, Map<String, Object> row) {
        instFormsRows(key);
        instForms.get(key).add(row);
    }
}
