/*
 * Describes the nested JSON body that Gson builds or reads for an expense request. ExpenseRequest
 * holds one ExpenseMaster header, a list of ExpenseFor entries and a list of ExpenseDetails. Each
 * ExpenseDetails groups ExpenseDetailsModel lines under four category keys. The nested types are
 * static so Gson can create them without an enclosing instance. Every field is a plain annotated
 * slot with no checks or derived values, and the list fields start as null, which a default Gson
 * leaves out of its output.
 */
package in.galtetro.servicesupport.util.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpenseRequest {

    /**
     * The explicit null matches the default; a list has to be set before items can be added
     * through the getter.
     */
    @Expose
    @SerializedName("expenseDetail")
    private List<ExpenseDetails> expenseDetail = null;
    @Expose
    @SerializedName("expenseFor")
    private List<ExpenseFor> expenseFor = null;
    /**
     * A single object under the key expenseMaster, not a list like the other two fields.
     */
    @Expose
    @SerializedName("expenseMaster")
    private ExpenseMaster expenseMaster;

    /**
     * Returns the stored list itself, so changes through it change this request.
     */
    public List<ExpenseDetails> getExpenseDetail() {
        return expenseDetail;
    }

    public void setExpenseDetail(List<ExpenseDetails> expenseDetail) {
        this.expenseDetail = expenseDetail;
    }

    public List<ExpenseFor> getExpenseFor() {
        return expenseFor;
    }

    public void setExpenseFor(List<ExpenseFor> expenseFor) {
        this.expenseFor = expenseFor;
    }

    public ExpenseMaster getExpenseMaster() {
        return expenseMaster;
    }

    public void setExpenseMaster(ExpenseMaster expenseMaster) {
        this.expenseMaster = expenseMaster;
    }


    /**
     * Groups detail lines by category key. Null and empty lists give different JSON: a default
     * Gson drops a null list but writes [] for an empty one.
     */
    public static class ExpenseDetails {
        @Expose
        @SerializedName("other")
        private List<ExpenseDetailsModel> other = null;
        @Expose
        @SerializedName("boarding")
        private List<ExpenseDetailsModel> boarding = null;
        @Expose
        @SerializedName("travel")
        private List<ExpenseDetailsModel> travel = null;
        /**
         * The Java field name matches the JSON key logging exactly, so a rename must also keep the
         * annotation.
         */
        @Expose
        @SerializedName("logging")
        private List<ExpenseDetailsModel> logging = null;

        public List<ExpenseDetailsModel> getOther() {
            return other;
        }

        public void setOther(List<ExpenseDetailsModel> other) {
            this.other = other;
        }

        public List<ExpenseDetailsModel> getBoarding() {
            return boarding;
        }

        public void setBoarding(List<ExpenseDetailsModel> boarding) {
            this.boarding = boarding;
        }

        public List<ExpenseDetailsModel> getTravel() {
            return travel;
        }

        public void setTravel(List<ExpenseDetailsModel> travel) {
            this.travel = travel;
        }

        public List<ExpenseDetailsModel> getLogging() {
            return logging;
        }

        public void setLogging(List<ExpenseDetailsModel> logging) {
            this.logging = logging;
        }
    }


    public static class ExpenseFor {
        @Expose
        @SerializedName("expenseForCode")
        private String expenseForCode;
        /**
         * expenseMasterCode appears in ExpenseMaster, here and in ExpenseDetailsModel; nothing in
         * these classes keeps the three equal, so the caller has to.
         */
        @Expose
        @SerializedName("expenseMasterCode")
        private String expenseMasterCode;
        /**
         * Free text with no length or content rule in this class.
         */
        @Expose
        @SerializedName("narration")
        private String narration;
        /**
         * The SerializedName spellings refferenceCode and refferenceType are the wire keys;
         * changing them here would change what Gson reads and writes.
         */
        @Expose
        @SerializedName("refferenceCode")
        private String refferenceCode;
        @Expose
        @SerializedName("refferenceType")
        private String refferenceType;

        public String getExpenseForCode() {
            return expenseForCode;
        }

        public void setExpenseForCode(String expenseForCode) {
            this.expenseForCode = expenseForCode;
        }

        public String getExpenseMasterCode() {
            return expenseMasterCode;
        }

        public void setExpenseMasterCode(String expenseMasterCode) {
            this.expenseMasterCode = expenseMasterCode;
        }

        public String getNarration() {
            return narration;
        }

        public void setNarration(String narration) {
            this.narration = narration;
        }

        public String getRefferenceCode() {
            return refferenceCode;
        }

        public void setRefferenceCode(String refferenceCode) {
            this.refferenceCode = refferenceCode;
        }

        public String getRefferenceType() {
            return refferenceType;
        }

        public void setRefferenceType(String refferenceType) {
            this.refferenceType = refferenceType;
        }
    }


    /**
     * The request header; all its dates are strings whose format is not checked here.
     */
    public static class ExpenseMaster {
        @Expose
        @SerializedName("expenseDatetime")
        private String expenseDatetime;
        @Expose
        @SerializedName("expenseMasterCode")
        private String expenseMasterCode;
        /**
         * fromDate and toDate are stored independently; nothing checks that one comes before the
         * other.
         */
        @Expose
        @SerializedName("fromDate")
        private String fromDate;
        @Expose
        @SerializedName("remarks")
        private String remarks;
        /**
         * status is a free string; this class enforces no set of allowed values.
         */
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("toDate")
        private String toDate;

        public String getExpenseDatetime() {
            return expenseDatetime;
        }

        public void setExpenseDatetime(String expenseDatetime) {
            this.expenseDatetime = expenseDatetime;
        }

        public String getExpenseMasterCode() {
            return expenseMasterCode;
        }

        public void setExpenseMasterCode(String expenseMasterCode) {
            this.expenseMasterCode = expenseMasterCode;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }
    }
}
