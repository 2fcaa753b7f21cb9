/*
 * Part of the backend stand-in (see BackendServer): the inventory and trip request services.
 * Material stock and in-transit rows are kept per user (a transfer puts the rows in transit for
 * the receiving user, an acceptance moves them into that user's stock); trip requests are kept
 * with their organisation rows. All of it lives in the store's tables, seeded from
 * backend-seed.json (materialStock, materialInTransit, parties, tripMasters, trips).
 * Quantities go out as whole-number text, and trip dates as dd-MM-yyyy, as the screens read them.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class InvTripPaths {
    private final BackendStore store;

    InvTripPaths(BackendStore store) {
        this.store = store;
    }

    /** The reply for one of these services, or null when the service is not one of them. */
    BackendServer.Reply answer(String svc, Map<String, Object> content, BackendStore.Login login) {
        switch (svc) {
            case "inventory/material-list": case "inventory/material-save": case "inventory/stock-list":
            case "inventory/party-list": case "inventory/party-user": case "inventory/material-transfer":
            case "trip-request/list": case "trip/details": case "trip/allow": case "trip/approval-authority":
            case "trip/party-list": case "user/list": case "master-data/typewise": case "trip-request/save-details":
                break;
            default:
                return null;
        }
        if (login == null || !login.verified) {
            return BackendServer.Reply.failure("Not logged in.");
        }
        String me = String.valueOf(login.user.get("userCode"));
        synchronized (store) {
            switch (svc) {
                case "inventory/material-list":
                    return list(ofUser(store.table("materialInTransit"), me));
                case "inventory/stock-list":
                    return list(ofUser(store.table("materialStock"), me));
                case "inventory/material-save":
                    return accept(me, content);
                case "inventory/material-transfer":
                    return transfer(login, content);
                case "inventory/party-list":
                case "trip/party-list":
                    return list(store.table("parties"));
                case "inventory/party-user":
                    return list(users(partyUsers(String.valueOf(content.get("orgMasterCode"))), "name"));
                case "user/list":
                    return list(users(null, "name"));
                case "trip/approval-authority":
                    return list(users(null, "userName"));
                case "master-data/typewise":
                    return typewise(content);
                case "trip/allow":
                    return list(List.of(row("allow", hasPending(me) ? "No" : "Yes")));
                case "trip-request/list":
                    return tripList(me);
                case "trip/details":
                    return tripDetails(String.valueOf(content.get("tripCode")));
                default:
                    return saveTrip(me, content);
            }
        }
    }

    private BackendServer.Reply accept(String me, Map<String, Object> content) {
        List<Map<String, Object>> transit = store.table("materialInTransit");
        for (Map<String, Object> m : maps(content.get("material"))) {
            for (Iterator<Map<String, Object>> it = transit.iterator(); it.hasNext(); ) {
                Map<String, Object> row = it.next();
                if (me.equals(row.get("userCode")) && String.valueOf(m.get("intransitCode")).equals(row.get("intransitCode"))) {
                    it.remove();
                    Map<String, Object> stock = new LinkedHashMap<>(row);
                    stock.remove("intransitCode");
                    stock.put("materialStockCode", "MS" + System.nanoTime());
                    stock.put("qty", whole(m.get("qty")));
                    stock.put("party", row.get("fromParty"));
                    store.table("materialStock").add(stock);
                }
            }
        }
        return BackendServer.Reply.ok(row("message", "Material accepted."));
    }

    private BackendServer.Reply transfer(BackendStore.Login login, Map<String, Object> content) {
        List<Map<String, Object>> stock = store.table("materialStock");
        String party = "";
        for (Map<String, Object> p : store.table("parties")) {
            if (String.valueOf(p.get("orgMasterCode")).equals(content.get("toOrgMasterCode"))) party = String.valueOf(p.get("organisationName"));
        }
        for (Map<String, Object> m : maps(content.get("material"))) {
            for (Iterator<Map<String, Object>> it = stock.iterator(); it.hasNext(); ) {
                Map<String, Object> row = it.next();
                if (login.user.get("userCode").equals(row.get("userCode")) && String.valueOf(m.get("materialStockCode")).equals(row.get("materialStockCode"))) {
                    int left = Integer.parseInt(String.valueOf(row.get("qty"))) - Integer.parseInt(whole(m.get("qty")));
                    if (left <= 0) it.remove(); else row.put("qty", String.valueOf(left));
                    Map<String, Object> sent = new LinkedHashMap<>(row);
                    sent.remove("materialStockCode");
                    sent.put("intransitCode", "IT" + System.nanoTime());
                    sent.put("userCode", content.get("toUserCode"));
                    sent.put("qty", whole(m.get("qty")));
                    sent.put("fromParty", party);
                    sent.put("fromUser", login.user.get("name"));
                    store.table("materialInTransit").add(sent);
                }
            }
        }
        return BackendServer.Reply.ok(row("message", "Material transferred."));
    }

    private List<String> partyUsers(String orgMasterCode) {
        for (Map<String, Object> p : store.table("parties")) {
            if (String.valueOf(p.get("orgMasterCode")).equals(orgMasterCode)) return strings(p.get("users"));
        }
        return new ArrayList<>();
    }

    /** Users (all, or those whose codes are given) as userCode, the name under nameKey, isActive. */
    private List<Map<String, Object>> users(List<String> codes, String nameKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : store.users()) {
            if (codes == null || codes.contains(String.valueOf(user.get("userCode")))) {
                Map<String, Object> row = row("userCode", user.get("userCode"));
                row.put(nameKey, user.get("name"));
                row.put("isActive", user.get("isActive"));
                rows.add(row);
            }
        }
        return rows;
    }

    private BackendServer.Reply typewise(Map<String, Object> content) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : store.table("tripMasters")) {
            if (m.get("masterType").equals(content.get("master_type"))
                    && (content.get("parent_type") == null || content.get("parent_type").equals(m.get("parentType")))) {
                rows.add(m);
            }
        }
        return list(rows);
    }

    private boolean hasPending(String me) {
        for (Map<String, Object> trip : ofUser(store.table("trips"), me)) {
            if ("Pending".equals(trip.get("status"))) return true;
        }
        return false;
    }

    private BackendServer.Reply tripList(String me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> trip : ofUser(store.table("trips"), me)) {
            Map<String, Object> row = new LinkedHashMap<>(trip);
            row.remove("details");
            row.put("purpose", name(trip.get("purposeCode")));
            row.put("travellingMode", name(trip.get("travellingModeCode")));
            row.put("region", name(trip.get("regionCode")));
            row.put("approvalAuthorityName", name(trip.get("approvalAuthority")));
            rows.add(row);
        }
        return list(rows);
    }

    private BackendServer.Reply tripDetails(String tripCode) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> trip : store.table("trips")) {
            if (tripCode.equals(trip.get("tripCode"))) {
                for (Map<String, Object> detail : maps(trip.get("details"))) {
                    Map<String, Object> row = new LinkedHashMap<>(detail);
                    row.put("organisationName", name(detail.get("orgMasterCode")));
                    for (String key : new String[]{"priority", "substitute", "region", "travellingMode"}) {
                        row.put(key + "Code", detail.get(key.equals("region") ? "regionCode" : key));
                        row.put(key, name(detail.get(key.equals("region") ? "regionCode" : key)));
                    }
                    rows.add(row);
                }
            }
        }
        return list(rows);
    }

    /** Stores a new request (status Pending) or updates the one named by tripCode. */
    private BackendServer.Reply saveTrip(String me, Map<String, Object> content) {
        Map<String, Object> trip = null;
        for (Map<String, Object> t : store.table("trips")) {
            if (t.get("tripCode").equals(content.get("tripCode"))) trip = t;
        }
        List<Map<String, Object>> details = new ArrayList<>();
        if (trip == null) {
            trip = row("tripCode", "TRIP" + (store.table("trips").size() + 1));
            trip.put("userCode", me);
            trip.put("status", "Pending");
            store.table("trips").add(trip);
        } else {
            List<String> deleted = strings(content.get("deleteDetails"));
            for (Map<String, Object> d : maps(trip.get("details"))) {
                if (!deleted.contains(String.valueOf(d.get("tripDetailCode")))) details.add(d);
            }
        }
        trip.put("fromDate", display(content.get("fromDate")));
        trip.put("toDate", display(content.get("toDate")));
        trip.put("purposeCode", content.get("purpose"));
        trip.put("travellingModeCode", content.get("travellingMode"));
        for (String key : new String[]{"regionCode", "advanceAmount", "budgetAmount", "remarks", "subOrdinates", "approvalAuthority"}) {
            trip.put(key, content.get(key));
        }
        for (Map<String, Object> d : maps(content.get("tripDetails"))) {
            Map<String, Object> detail = new LinkedHashMap<>(d);
            detail.put("fromDate", display(d.get("fromDate")));
            detail.put("toDate", display(d.get("toDate")));
            details.removeIf(old -> old.get("tripDetailCode").equals(d.get("tripDetailCode")));
            if (detail.get("tripDetailCode") == null) detail.put("tripDetailCode", "TD" + System.nanoTime());
            details.add(detail);
        }
        trip.put("details", details);
        return BackendServer.Reply.ok(row("message", "Trip request saved."));
    }

    /** The name of a master, party or user code, or the code itself. */
    private Object name(Object code) {
        for (Map<String, Object> m : store.table("tripMasters")) {
            if (m.get("masterCode").equals(code)) return m.get("fieldValue");
        }
        for (Map<String, Object> m : store.master("general/master")) {
            if (m.get("masterCode").equals(code)) return m.get("fieldValue");
        }
        for (Map<String, Object> p : store.table("parties")) {
            if (p.get("orgMasterCode").equals(code)) return p.get("organisationName");
        }
        for (Map<String, Object> u : store.users()) {
            if (u.get("userCode").equals(code)) return u.get("name");
        }
        return code;
    }

    private static String display(Object apiDate) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(String.valueOf(apiDate)));
        } catch (ParseException e) {
            return String.valueOf(apiDate);
        }
    }

    private static List<Map<String, Object>> ofUser(List<Map<String, Object>> rows, String userCode) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (userCode.equals(row.get("userCode"))) mine.add(row);
        }
        return mine;
    }

    /** A number that came through JSON (3.0) as whole-number text (3). */
    private static String whole(Object qty) {
        return String.valueOf((int) Double.parseDouble(String.valueOf(qty)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object o : (List<?>) list) out.add(String.valueOf(o));
        }
        return out;
    }

    private static Map<String, Object> row(String key, Object value) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(key, value);
        return row;
    }

    private static BackendServer.Reply list(List<Map<String, Object>> rows) {
        BackendServer.Reply reply = BackendServer.Reply.ok(null);
        reply.body.put("data", new ArrayList<>(rows));
        return reply;
    }
}
