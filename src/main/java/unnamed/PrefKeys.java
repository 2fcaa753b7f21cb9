/*
 * Other names of AppConstants values, used by the leave approval screen and the sync service.
 */
package unnamed;

public class PrefKeys {
    public static final String API_PATH = AppConstants.PREF_SVC;
    public static final String USER_CODE = AppConstants.USER_CODE;
    public static final String SYNC_SERVICE = AppConstants.SVC;
}
