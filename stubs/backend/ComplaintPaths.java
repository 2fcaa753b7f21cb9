/*
 * Part of the backend stand-in (see BackendServer): the complaint services and the sync upload.
 * sync/upload stores each tbl_sync row the app sends under its table name and answers the ids it
 * applied (successId); its multipart form carries one attachment row with its file. The complaint
 * lists answer the seed complaints and the complaints the app uploaded, each with its details
 * (detailData) and assignments (assignmentData), newest first.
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
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> row : (List<Map<String, Object>>) envelope.get("content")) {
                    store.saveSynced(String.valueOf(row.get("table_name")), (Map<String, Object>) row.get("json"),
                            String.valueOf(row.get("operationType")), (byte[]) envelope.get("file"));
                    ids.add(String.valueOf(row.get("id")));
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
                    list.add(complaint);
                }
                BackendServer.Reply reply = BackendServer.Reply.ok(null);
                reply.body.put("data", list);
                return reply;
            default:
                return null;
        }
    }

    /**
     * The envelope of a multipart upload: the JSON of its "data" part, with the bytes of its
     * "file" part under "file"; null when the body is no multipart form.
     */
    static Map<String, Object> multipartEnvelope(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Object> envelope = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String value = part.substring(headersEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            if (headers.contains("name=\"data\"")) {
                envelope = new com.google.gson.Gson().fromJson(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
                        }.getType());
            } else if (headers.contains("name=\"file\"")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (envelope != null && file != null) {
            envelope.put("file", file);
        }
        return envelope;
    }
}
