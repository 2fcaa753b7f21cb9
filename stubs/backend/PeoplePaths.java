/*
 * Part of the backend stand-in (see BackendServer): the people and PM-report services. Punches
 * (table "attendance"), leaves ("leaves") and PM reports ("pmReports") are kept in BackendStore's
 * tables, first filled from the seed keys of those names, and the lists are answered from them;
 * the leave lists show the approve/reject decisions synced for the leaves (BackendStore.leaves).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PeoplePaths {
    private final BackendStore store;

    public PeoplePaths(BackendStore store) {
        this.store = store;
    }

    /** The reply for a people/PM service, or null when svc is not one of them. */
    public BackendServer.Reply answer(String svc, Map<String, Object> content, BackendStore.Login login) {
        switch (svc) {
            case "realtime-services/create-employee-attendance":
            case "employee/attendance-list":
            case "employee/leave-status":
            case "realtime-services/create-employee-leave":
            case "employee/bi-leave-detail":
            case "pms/master-list":
            case "pms/create":
                break;
            default:
                return null;
        }
        if (login == null || !login.verified) {
            return BackendServer.Reply.failure("Not logged in.");
        }
        String userCode = String.valueOf(login.user.get("userCode"));
        synchronized (store) {
            switch (svc) {
                case "realtime-services/create-employee-attendance":
                    return punch(login.user, content);
                case "employee/attendance-list":
                    return attendance(userCode, content);
                case "employee/leave-status":
                    return leaves(content.get("employeeCode") == null || "".equals(content.get("employeeCode")) ? userCode : String.valueOf(content.get("employeeCode")));
                case "realtime-services/create-employee-leave":
                    return applyLeave(login.user, content);
                case "employee/bi-leave-detail":
                    return list(store.leaves());
                case "pms/master-list":
                    return list(store.table("pmReports"));
                case "pms/create":
                    return createPmReport(userCode, content);
                default:
                    return BackendServer.Reply.error(404, "Unknown service: " + svc);
            }
        }
    }

    /** The user's punch of today that has no punch-out yet, or null. */
    private Map<String, Object> openPunch(String userCode) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        for (Map<String, Object> punch : store.table("attendance")) {
            if (userCode.equals(punch.get("userCode")) && today.equals(punch.get("date")) && punch.get("outTime") == null) {
                return punch;
            }
        }
        return null;
    }

    private BackendServer.Reply punch(Map<String, Object> user, Map<String, Object> content) {
        String userCode = String.valueOf(user.get("userCode"));
        Map<String, Object> open = openPunch(userCode);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        if ("in".equals(content.get("punchType"))) {
            if (open != null) {
                return BackendServer.Reply.failure("Already punched in.");
            }
            Map<String, Object> punch = row("userCode", userCode);
            punch.put("employeeName", user.get("name"));
            punch.put("date", now.substring(0, 10));
            punch.put("inTime", now.substring(11));
            punch.put("outTime", null);
            punch.put("inLatLong", content.get("latLong"));
            punch.put("inAddress", content.get("desc"));
            store.table("attendance").add(punch);
            open = punch;
        } else {
            if (open == null) {
                return BackendServer.Reply.failure("Not punched in.");
            }
            open.put("outTime", now.substring(11));
            open.put("outLatLong", content.get("latLong"));
            open.put("outAddress", content.get("desc"));
        }
        return BackendServer.Reply.ok(new LinkedHashMap<>(open));
    }

    private BackendServer.Reply attendance(String userCode, Map<String, Object> content) {
        Object day = content.get("attendanceDate");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> punch : store.table("attendance")) {
            String date = String.valueOf(punch.get("date"));
            boolean wanted = day != null ? date.equals(day)
                    : userCode.equals(punch.get("userCode"))
                    && date.compareTo(String.valueOf(content.get("fromDate"))) >= 0
                    && date.compareTo(String.valueOf(content.get("toDate"))) <= 0;
            if (wanted) {
                Map<String, Object> row = row("date", date);
                row.put("employeeName", punch.get("employeeName"));
                row.put("inTime", punch.get("inTime"));
                row.put("outTime", punch.get("outTime"));
                rows.add(row);
            }
        }
        return list(rows);
    }

    private BackendServer.Reply leaves(String employeeCode) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> leave : store.leaves()) {
            if (employeeCode.equals(leave.get("employeeCode"))) {
                rows.add(leave);
            }
        }
        return list(rows);
    }

    private BackendServer.Reply applyLeave(Map<String, Object> user, Map<String, Object> content) {
        for (String key : new String[]{"fromLeaveDate", "toLeaveDate", "leaveType"}) {
            if (content.get(key) == null || String.valueOf(content.get(key)).isEmpty()) {
                return BackendServer.Reply.failure(key + " is required.");
            }
        }
        Map<String, Object> leave = new LinkedHashMap<>(content);
        leave.putIfAbsent("employeeCode", user.get("userCode"));
        leave.put("employeeName", user.get("name"));
        leave.put("rejectReason", "");
        store.table("leaves").add(leave);
        return BackendServer.Reply.ok(new LinkedHashMap<>(leave));
    }

    /** Stores the report in the list's shape and its uploaded files (table "pmFiles") under its code. */
    @SuppressWarnings("unchecked")
    private BackendServer.Reply createPmReport(String userCode, Map<String, Object> content) {
        Map<String, Object> report = new LinkedHashMap<>(content);
        List<Map<String, Object>> files = (List<Map<String, Object>>) report.remove("files");
        String code = String.format("PM-%04d", store.table("pmReports").size() + 1);
        report.put("pms_master_code", code);
        report.put("pms_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        report.putIfAbsent("user_code", userCode);
        for (Map<String, Object> project : store.master("project/master")) {
            if (String.valueOf(project.get("projectCode")).equals(report.get("projectCode"))) {
                report.put("project_name", project.get("projectName"));
            }
        }
        store.table("pmReports").add(report);
        for (Map<String, Object> file : files == null ? List.<Map<String, Object>>of() : files) {
            Map<String, Object> stored = new LinkedHashMap<>(file);
            stored.put("pms_master_code", code);
            store.table("pmFiles").add(stored);
        }
        return BackendServer.Reply.ok(row("pms_master_code", code));
    }

    private static BackendServer.Reply list(List<Map<String, Object>> rows) {
        BackendServer.Reply reply = BackendServer.Reply.ok(null);
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            copy.add(new LinkedHashMap<>(row));
        }
        reply.body.put("data", copy);
        return reply;
    }

    private static Map<String, Object> row(String key, Object value) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(key, value);
        return row;
    }
}
