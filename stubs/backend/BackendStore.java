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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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
    /** When set, sync/upload answers HTTP 500, as a backend that rejects every batch. */
    public volatile boolean rejectSync;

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

    /**
     * The user's attendance status as the attendance-status path reports it: "IN" while the user
     * has no punch of today in table "attendance", "OUT" once they have.
     */
    public synchronized String attendanceStatus(String userCode) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        for (Map<String, Object> punch : table("attendance")) {
            if (userCode.equals(punch.get("userCode")) && today.equals(punch.get("date"))) {
                return "OUT";
            }
        }
        return "IN";
    }

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    /**
     * A table of the records the app sends (punches, leaves, reports, ...), first filled from the
     * seed key of that name; the live list, to be used while holding this store's lock.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, key -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            InputStream in = BackendStore.class.getResourceAsStream(SEED);
            if (in != null) {
                Map<String, Object> data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
                for (Object row : (List<Object>) data.getOrDefault(key, new ArrayList<>())) {
                    rows.add(new LinkedHashMap<>((Map<String, Object>) row));
                }
            }
            return rows;
        });
    }

    public synchronized List<Map<String, Object>> users() {
        return users;
    }

    /** The serial numbers the seed's productSerials rows give for the party and product. */
    public synchronized List<String> productSerials(String partyCode, String productCode) {
        List<String> serials = new ArrayList<>();
        for (Map<String, Object> row : table("productSerials")) {
            if (partyCode.equals(row.get("partyCode")) && productCode.equals(row.get("productCode"))) {
                serials.add(String.valueOf(row.get("serialNo")));
            }
        }
        return serials;
    }

    private final Map<String, byte[]> uploadedFiles = new LinkedHashMap<>();

    /** Keeps a file the app uploaded, under its attachment code. */
    public synchronized void uploaded(String code, byte[] file) {
        uploadedFiles.put(code, file);
    }

    public synchronized byte[] uploadedFile(String code) {
        return uploadedFiles.get(code);
    }

    // Complaints (ComplaintPaths): the seed complaints and the rows the app synced, by table name.
    private final Map<String, List<Map<String, Object>>> synced = new LinkedHashMap<>();
    private final List<byte[]> files = new ArrayList<>();
    private List<Map<String, Object>> seedComplaints;

    /** Key columns named otherwise than the table (tbl_complaint_detail: complaint_detail_code). */
    private static final Map<String, String> KEY_COLUMNS = Map.of("tbl_employee_leave_detail", "leave_detail_code",
            "tbl_installation_detail", "inst_detail_code", "tbl_installation_misc", "inst_misc_code");

    /** The table's key column, as AcmeFieldCare.sql and the entity classes name it. */
    static String keyColumn(String table) {
        return KEY_COLUMNS.getOrDefault(table, table.replaceFirst("^tbl_", "") + "_code");
    }

    /**
     * Stores a synced row: INSERT adds it; UPDATE sets the columns it sends on the row with the same
     * key, or adds it when there is none.
     */
    public synchronized void saveSynced(String table, Map<String, Object> row, String operationType, byte[] file) {
        if (file != null) {
            files.add(file);
        }
        List<Map<String, Object>> rows = synced.computeIfAbsent(table, t -> new ArrayList<>());
        String key = keyColumn(table);
        for (Map<String, Object> stored : rows) {
            if ("UPDATE".equals(operationType) && row.get(key) != null && String.valueOf(row.get(key)).equals(String.valueOf(stored.get(key)))) {
                stored.putAll(row);
                return;
            }
        }
        rows.add(row);
    }

    public synchronized List<Map<String, Object>> synced(String table) {
        return new ArrayList<>(synced.getOrDefault(table, new ArrayList<>()));
    }

    public synchronized List<byte[]> files() {
        return new ArrayList<>(files);
    }

    /**
     * The leaves (table "leaves"), each with the decision the app synced for it as a
     * tbl_employee_leave_detail update (matched by leave detail code) put over it.
     */
    public synchronized List<Map<String, Object>> leaves() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> leave : table("leaves")) {
            Map<String, Object> row = new LinkedHashMap<>(leave);
            for (Map<String, Object> decision : synced("tbl_employee_leave_detail")) {
                if (String.valueOf(leave.get("leaveDetailCode")).equals(String.valueOf(decision.get(keyColumn("tbl_employee_leave_detail"))))) {
                    Map<String, Object> sent = new LinkedHashMap<>(decision);
                    sent.values().removeIf(value -> value == null);
                    row.putAll(camel(sent));
                }
            }
            list.add(row);
        }
        return list;
    }

    /**
     * The seed complaints and the synced ones, newest first, each with its details and assignments:
     * the seed's rows and the rows synced for it.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> complaints() {
        List<Map<String, Object>> list = new ArrayList<>();
        if (seedComplaints == null) {
            Map<String, Object> data = new Gson().fromJson(new InputStreamReader(BackendStore.class.getResourceAsStream(SEED), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
            seedComplaints = (List<Map<String, Object>>) data.get("complaints");
        }
        for (Map<String, Object> seed : seedComplaints) {
            Map<String, Object> complaint = new LinkedHashMap<>(seed);
            complaint.put("detailData", withSynced(complaint, "detailData", "tbl_complaint_detail"));
            complaint.put("assignmentData", withSynced(complaint, "assignmentData", "tbl_complaint_assignment"));
            list.add(complaint);
        }
        for (Map<String, Object> row : synced("tbl_complaint")) {
            Map<String, Object> complaint = new LinkedHashMap<>();
            for (Map<String, Object> seed : list) {
                if (String.valueOf(seed.get("complaintCode")).equals(String.valueOf(row.get("complaint_code")))) {
                    complaint.putAll(seed); // an update of a seed complaint keeps what it does not send
                }
            }
            complaint.putAll(camel(row));
            for (String key : new String[]{"projectCode", "orgMasterCode", "complaintStatus", "complaintType", "locationCode",
                    "complaintDatetime", "complaintRemarks", "contactPerson", "contactPersonNo", "locationDetail", "other1",
                    "other2", "vlccName", "vlccCode", "approvalStatus"}) {
                complaint.putIfAbsent(key, "");
            }
            complaint.putIfAbsent("allowApproval", "1");
            complaint.put("detailData", withSynced(complaint, "detailData", "tbl_complaint_detail"));
            complaint.put("assignmentData", withSynced(complaint, "assignmentData", "tbl_complaint_assignment"));
            list.removeIf(c -> String.valueOf(c.get("complaintCode")).equals(String.valueOf(complaint.get("complaintCode"))));
            list.add(complaint);
        }
        list.sort((a, b) -> String.valueOf(b.get("complaintDatetime")).compareTo(String.valueOf(a.get("complaintDatetime"))));
        return list;
    }

    /**
     * The complaint's rows of the list (detailData, assignmentData) with the table's rows synced
     * for the complaint: a synced row replaces the row with its key, or is added.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> withSynced(Map<String, Object> complaint, String list, String table) {
        List<Map<String, Object>> rows = new ArrayList<>((List<Map<String, Object>>) complaint.getOrDefault(list, new ArrayList<>()));
        String key = camel(keyColumn(table));
        for (Map<String, Object> row : synced(table)) {
            if (String.valueOf(complaint.get("complaintCode")).equals(String.valueOf(row.get("complaint_code")))) {
                rows.removeIf(r -> String.valueOf(r.get(key)).equals(String.valueOf(row.get(keyColumn(table)))));
                rows.add(camel(row));
            }
        }
        return rows;
    }

    /** A row keyed by column names (complaint_code) keyed by field names instead (complaintCode). */
    private static Map<String, Object> camel(Map<String, Object> row) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            map.put(camel(entry.getKey()), entry.getValue() == null ? "" : entry.getValue());
        }
        return map;
    }

    /** A column's field name where the app's model spells it otherwise (ComplainAssignment's setter). */
    private static final Map<String, String> FIELD_NAMES = Map.of("complaint_assignment_code", "complaintAssignmnetCode");

    private static String camel(String column) {
        if (FIELD_NAMES.containsKey(column)) {
            return FIELD_NAMES.get(column);
        }
        StringBuilder name = new StringBuilder();
        boolean upper = false;
        for (char ch : column.toCharArray()) {
            if (ch == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(ch) : ch);
                upper = false;
            }
        }
        return name.toString();
    }
}
