/*
 * Part of the backend stand-in (see BackendServer): the paths of the add-complaint screens.
 * inventory/product-serial-list answers the serial numbers known for a party and a product (the
 * seed's productSerials rows), one row per serial, as the machine form's suggestions.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaddPaths {
    private final BackendStore store;

    public CaddPaths(BackendStore store) {
        this.store = store;
    }

    /** The reply to a path of the add-complaint screens, or null when the path is not one of them. */
    public BackendServer.Reply answer(String svc, Map<String, Object> content, BackendStore.Login login) {
        if (!"inventory/product-serial-list".equals(svc)) {
            return null;
        }
        if (login == null) {
            return BackendServer.Reply.failure("Not logged in.");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String serial : store.productSerials(String.valueOf(content.get("partyCode")), String.valueOf(content.get("productCode")))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("serialNo", serial);
            rows.add(row);
        }
        BackendServer.Reply reply = BackendServer.Reply.ok(null);
        reply.body.put("data", rows);
        return reply;
    }
}
