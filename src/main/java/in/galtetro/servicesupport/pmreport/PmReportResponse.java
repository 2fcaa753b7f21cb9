/*
 * Maps the server's JSON reply to a PM report call through Jackson @JsonProperty names: a status
 * string, an error object, and a list of PmReport entries under "data". Inside this class, Error
 * means the nested class below, not java.lang.Error.
 */
package in.galtetro.servicesupport.pmreport;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class PmReportResponse {

    @JsonProperty("error")
    private Error error;
    @JsonProperty("status")
    private String status;
    /**
     * Null until the reply sets it, so a reply with no "data" key leaves the getter returning
     * null, not an empty list.
     */
    @JsonProperty("data")
    private ArrayList<PmReport> data = null;

    public ArrayList<PmReport> getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public void setData(ArrayList<PmReport> data) {
        this.data = data;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class Error {
        @JsonProperty("code")
        private Integer code;
        /**
         * Typed as a list of plain Objects, so Jackson fills it with whatever JSON values the
         * server sends, such as strings or maps.
         */
        @JsonProperty("message")
        private List<Object> message = null;

        public Integer getCode() {
            return code;
        }

        public List<Object> getMessage() {
            return message;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setMessage(List<Object> message) {
            this.message = message;
        }
    }
}
