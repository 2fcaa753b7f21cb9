/*
 * Part of the backend stand-in (see BackendServer): the path the main screen calls. The app asks
 * employee/attendance-status on each start of the main screen and gets a list whose first row
 * carries the user's attendanceStatus: "IN" until the user's first punch of the day (the main
 * screen then raises its punch-in prompt), "OUT" after it.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainPaths {
    private final BackendStore store;

    public MainPaths(BackendStore store) {
        this.store = store;
    }

    /** The reply for svc, or null when svc is not one of these paths. */
    public BackendServer.Reply answer(String svc, Map<String, Object> content, BackendStore.Login login) {
        if (!"employee/attendance-status".equals(svc)) {
            return null;
        }
        if (login == null || !login.verified) {
            return BackendServer.Reply.failure("Not logged in.");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("attendanceStatus", store.attendanceStatus(String.valueOf(login.user.get("userCode"))));
        BackendServer.Reply reply = BackendServer.Reply.ok(null);
        reply.body.put("data", List.of(row));
        return reply;
    }
}
