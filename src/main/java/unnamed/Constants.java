/*
 * Other names of AppConstants values, used by the complaint list and project picker adapters.
 */
package unnamed;

public class Constants {
    public static final String PREF_COMPLAINT_KEY = AppConstants.PREF_SVC;
    public static final String PREF_COMPLAINT_VALUE = "complaint/detail-list";
    public static final String PREF_PROJECT_CODE = "projectCode";
    public static final String PREF_ORG_MASTER_CODE = "orgMasterCode";
}
