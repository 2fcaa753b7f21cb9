/*
 * The app's constants: preference keys, the service names (svc) that callers store under PREF_SVC
 * before a request, fixed request-header values, links and texts. Names the code uses for the
 * same stored value hold the same key (see the groups below), so a value written under one name
 * reads back under each of the others. API_URL, the backend's base address, is the one setting
 * of the HTTP layer: the system property "servicesupport.api.url", read here only; SDK_URL, the
 * monitoring SDK's server host, is "servicesupport.sdk.url".
 */
package unnamed;

public class AppConstants {
    public static final String API_URL_PROPERTY = "servicesupport.api.url";
    public static String API_URL = System.getProperty(API_URL_PROPERTY, "http://127.0.0.1:8080/");
    /** The monitoring SDK's server host, fed to the SDK as its CYRARIX_API_HOST setting. */
    public static final String SDK_URL_PROPERTY = "servicesupport.sdk.url";
    public static String SDK_URL = System.getProperty(SDK_URL_PROPERTY, "http://127.0.0.1:8081/");

    /** Set from the package's version name when the application starts. */
    public static String appVersionName = "";

    // The service name of the next request; every caller that names its service through a
    // preference writes it under this key.
    public static final String PREF_SVC = "svc";
    public static final String PREF_KEY_STATUS = PREF_SVC;
    public static final String activationPathKey = PREF_SVC;
    public static final String PREF_REQUEST_KEY = PREF_SVC;
    public static final String REQUEST_PREF_KEY = PREF_SVC;
    public static final String PREF_PRODUCT_KEY = PREF_SVC;
    public static final String KEY_STATUS = PREF_SVC;
    public static final String MASTER_TYPE_KEY = PREF_SVC;
    public static final String INSTALLATIONS_PREF_KEY = PREF_SVC;
    public static final String API_PATH_KEY = PREF_SVC;
    public static final String API_PATH = PREF_SVC;
    public static final String PREF_SESSION_KEY = PREF_SVC;
    public static final String ATTENDANCE_PREF_KEY = PREF_SVC;

    // Service names.
    public static final String STATUS_CHECKING = "login/server-time";
    public static final String STATUS_PENDING = "login/request-otp";
    public static final String activationPath = "login/verify-otp";
    public static final String PREF_REQUEST_VALUE = "inventory/product-serial-list";
    public static final String REQUEST_PREF_VALUE = PREF_REQUEST_VALUE;
    public static final String EMPTY_VALUE = PREF_REQUEST_VALUE;
    public static final String VALUE_RESET = PREF_REQUEST_VALUE;
    public static final String COMPLAINT_MASTER_TYPE = "complaint/master-list";
    public static final String INSTALLATIONS_PREF_VALUE = "installation/eng-list";
    public static final String PREF_SESSION_VALUE = "complaint/list";
    public static final String ATTENDANCE_PREF_VALUE = "employee/attendance-list";
    public static final String SVC = "sync/upload";
    public static final String SYNC_ENDPOINT = SVC;

    // The token the backend gave at login; sent in every request.
    public static final String PREF_TOKEN = "token";
    public static final String PREF_KEY_TOKEN = PREF_TOKEN;
    public static final String ACCESS_TOKEN = PREF_TOKEN;

    // Set to "1" once the number is verified and the account activated: the session.
    public static final String activationFlag = "activationFlag";
    public static final String KEY_SESSION = activationFlag;

    public static final String PREF_KEY_MOBILE_NUMBER = "mobileNo";
    public static final String KEY_MOBILE_NO = PREF_KEY_MOBILE_NUMBER;
    public static final String mobileNumber = PREF_KEY_MOBILE_NUMBER;

    // The logged-in user's code.
    public static final String userCode = "userCode";
    public static final String USER_CODE = userCode;
    public static final String PREF_USER_CODE = userCode;
    public static final String USER_CODE_KEY = userCode;
    public static final String PREF_KEY_USER_CODE = userCode;
    public static final String LOGGED_IN_USER_CODE = userCode;
    public static final String LOGIN_USER_KEY = userCode;
    public static final String loginUser = userCode;
    public static final String KEY_CREATED_BY = userCode;
    public static final String EMPLOYEE_CODE = userCode;
    public static final String PREF_USER_ID = userCode;

    public static final String userName = "userName";
    public static final String USER_NAME = userName;

    // The user's company type (EIPL, ENGG, HOI, BI or OTHER).
    public static final String userType = "userType";
    public static final String COMPANY_CODE = userType;
    public static final String PREF_KEY_COMPANY_TYPE = userType;
    public static final String PREF_MODULE_TYPE = userType;
    public static final String CHANNEL_KEY = userType;
    public static final String PREF_COMPLAIN_MODE = userType;
    public static final String TYPE_PREF_KEY = userType;

    public static final String designation = "designation";
    public static final String userRole = designation;
    public static final String department = "department";
    public static final String masterApiKey = "masterApi";
    public static final String PREF_IDENTITY_CODE = "identityCode";
    public static final String ENTERPRISE_CODE = "enterpriseCode";
    public static final String DB_NAME = "dbName";
    public static final String MASTER_CODE_KEY = "masterCode";
    public static final String MCC_CODE = "mccCode";
    public static final String THEME_INDEX_KEY = "themeIndex";

    // Request header values.
    public static final String VERSION_CODE = "38";
    public static final String VERSION_NO = "38";

    public static final String SPLASH_TITLE = "Service Support";
    public static final String FIRST_LINK_URL = "http://support.example/general/default/help-manual?type=user";
    public static final String SECOND_LINK_URL = "http://support.example/general/default/help-manual?type=policy";
    public static final String WEBSITE_URL = "http://support.example/";
    public static final String SUPPORT_URL = "http://support.example/support";
    public static final String CATEGORY_NAME = "Damages";
    public static final String ASSET_DATE = "assetDate";
    public static final String fieldType = "field_value";
}
