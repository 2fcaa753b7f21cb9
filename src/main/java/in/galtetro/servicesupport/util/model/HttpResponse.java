/*
 * The backend's reply with one object: status ("success" or "error"), a data map and, on error, the
 * messages to show. Gson reads it, so nested objects arrive as LinkedTreeMap, lists as ArrayList
 * and numbers as Double.
 */
package in.galtetro.servicesupport.util.model;

import java.util.List;
import java.util.Map;

public class HttpResponse {
    private String status;
    private Map<String, Object> data;
    private Error error;

    public String getStatus() {
        return status;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        private Integer code;
        private List<String> message;

        public Integer getCode() {
            return code;
        }

        public List<String> getMessage() {
            return message;
        }
    }
}
