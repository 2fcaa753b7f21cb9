/*
 * Stand-in paths of the backend for the app's background upload (svc "sync/upload"): a JSON batch
 * of queued rows (content: a list of {id, table_name, json, ...}) is stored by table_name and
 * answered with the ids it took (data.successId, comma separated); a multipart upload (part
 * "data": the same envelope with one tbl_attachment row, part "file": the attachment, which
 * Multipart puts into the envelope under "files") stores the file under its attachment code and
 * answers that code.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SyncPaths {

    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(String svc, Map<String, Object> envelope, BackendStore store) {
        if (!"sync/upload".equals(svc)) {
            return null;
        }
        Object content = envelope.get("content");
        if (!(content instanceof List)) {
            return BackendServer.Reply.failure("No rows to sync.");
        }
        StringBuilder ids = new StringBuilder();
        for (Object item : (List<Object>) content) {
            Map<String, Object> row = (Map<String, Object>) item;
            Object id = row.get("id");
            if (id instanceof Double && (Double) id == Math.rint((Double) id)) {
                id = ((Double) id).longValue();
            }
            store.synced(String.valueOf(row.get("table_name")), row);
            for (Map<String, Object> file : (List<Map<String, Object>>) envelope.getOrDefault("files", List.of())) {
                store.uploaded(String.valueOf(id), (byte[]) file.get("bytes"));
            }
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("successId", ids.toString());
        return BackendServer.Reply.ok(data);
    }
}
