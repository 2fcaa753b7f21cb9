/*
 * Stand-in paths of the backend for the installation and expense screens: the engineer's
 * installations between two dates, the employee's trip requests, and the expense claims the app
 * uploads (multipart: Multipart puts the
 * names of the files sent into the content as "files"). Works on BackendStore's rows.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstFormsPaths {
    private final BackendStore store;

    public InstFormsPaths(BackendStore store) {
        this.store = store;
    }

    BackendServer.Reply answer(String svc, Map<String, Object> content, BackendStore.Login login) {
        switch (svc) {
            case "installation/eng-list":
                return list(login, between(store.table("engInstallations"), "installationDate",
                        String.valueOf(content.get("fromDate")), String.valueOf(content.get("toDate"))));
            case "trip/request":
                return list(login, store.table("tripRequests"));
            case "/expense/create-employee-expense":
                return createExpense(content, login);
            default:
                return null;
        }
    }

    /** Stores the claim as sent, with the names of the files that came with it (Multipart). */
    private BackendServer.Reply createExpense(Map<String, Object> content, BackendStore.Login login) {
        if (login == null || !login.verified) {
            return BackendServer.Reply.failure("Not logged in.");
        }
        store.table("expenseClaims").add(new LinkedHashMap<>(content));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", "Expense created.");
        return BackendServer.Reply.ok(data);
    }

    private static List<Map<String, Object>> between(List<Map<String, Object>> rows, String key, String from, String to) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            String day = String.valueOf(row.get(key));
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                found.add(row);
            }
        }
        return found;
    }

    private static BackendServer.Reply list(BackendStore.Login login, List<Map<String, Object>> rows) {
        if (login == null || !login.verified) {
            return BackendServer.Reply.failure("Not logged in.");
        }
        BackendServer.Reply reply = BackendServer.Reply.ok(new LinkedHashMap<>());
        reply.body.put("data", rows);
        return reply;
    }
}
