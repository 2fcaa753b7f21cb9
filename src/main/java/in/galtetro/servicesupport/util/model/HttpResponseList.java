/*
 * The backend's reply with a list of rows: status, the rows under data and, on error, the messages.
 */
package in.galtetro.servicesupport.util.model;

import java.util.List;
import java.util.Map;

public class HttpResponseList {
    private String status;
    private List<Map<String, Object>> data;
    private HttpResponse.Error error;

    public String getStatus() {
        return status;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public HttpResponse.Error getError() {
        return error;
    }
}
