/*
 * Part of the backend stand-in (see BackendServer): the complaint services and the sync upload.
 * sync/upload stores each tbl_sync row the app sends under its table name and answers the ids it
 * applied (successId); its multipart form carries one attachment row with its file. The complaint
 * lists answer the seed complaints and the complaints the app uploaded, each with its details
 * (detailData) and assignments (assignmentData), newest first; detail-list answers the asked
 * complaint's detail rows.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ComplaintPaths {

    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(String svc, Map<String, Object> envelope, BackendStore store, BackendStore.Login login) {
        switch (svc) {
            case "sync/upload":
                if (login == null || !login.verified) {
                    return BackendServer.Reply.failure("Not logged in.");
                }
                if (store.rejectSync) {
                    return BackendServer.Reply.error(500, "Batch rejected");
                }
                List<String> ids = new ArrayList<>();
                List<Map<String, Object>> files = (List<Map<String, Object>>) envelope.getOrDefault("files", List.of());
                byte[] file = files.isEmpty() ? null : (byte[]) files.get(0).get("bytes");
                for (Map<String, Object> row : (List<Map<String, Object>>) envelope.get("content")) {
                    Object id = row.get("id");
                    if (id instanceof Double && (Double) id == Math.rint((Double) id)) {
                        id = ((Double) id).longValue();
                    }
                    store.saveSynced(String.valueOf(row.get("table_name")), (Map<String, Object>) row.get("json"),
                            String.valueOf(row.get("operationType")), file);
                    if (file != null) {
                        store.uploaded(String.valueOf(id), file);
                    }
                    ids.add(String.valueOf(id));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("successId", String.join(",", ids));
                data.put("message", ids.size() + " row(s) synced");
                return BackendServer.Reply.ok(data);
            case "complaint/list":
            case "complaint/master-list":
            case "complaint/detail-list":
            case "complaint/bi-master-list":
                if (login == null || !login.verified) {
                    return BackendServer.Reply.failure("Not logged in.");
                }
                Map<String, Object> content = envelope.get("content") instanceof Map ? (Map<String, Object>) envelope.get("content") : Map.of();
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> complaint : store.complaints()) {
                    String day = String.valueOf(complaint.get("complaintDatetime"));
                    day = day.length() >= 10 ? day.substring(0, 10) : day;
                    if (content.get("complaintCode") != null && !content.get("complaintCode").equals(complaint.get("complaintCode"))
                            || content.get("fromDate") != null && day.compareTo(String.valueOf(content.get("fromDate"))) < 0
                            || content.get("toDate") != null && day.compareTo(String.valueOf(content.get("toDate"))) > 0) {
                        continue;
                    }
                    if ("complaint/detail-list".equals(svc)) {
                        list.addAll((List<Map<String, Object>>) complaint.get("detailData"));
                    } else {
                        list.add(complaint);
                    }
                }
                BackendServer.Reply reply = BackendServer.Reply.ok(null);
                reply.body.put("data", list);
                return reply;
            default:
                return null;
        }
    }
}
