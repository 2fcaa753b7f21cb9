package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import in.galtetro.servicesupport.ServiceSupportApplication;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The request envelope the clients send and how replies reach the callbacks, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HttpLayerTest.App.class)
public class HttpLayerTest {
    /** The application without its Firebase start-up, which these tests do not need. */
    public static class App extends ServiceSupportApplication {
        @Override
        public void onCreate() {
            instance = this;
        }
    }

    private Context context;
    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        backend = BackendServer.shared();
        AppConstants.API_URL = System.getProperty(AppConstants.API_URL_PROPERTY);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }

    /** Posts through SyncApiClient after storing svc as LoginActivity does; the reply or "error:"+message. */
    private Object syncPost(String svc, Map<String, Object> content) throws InterruptedException {
        PreferenceUtils.putStringPreference(context, AppConstants.PREF_KEY_STATUS, svc);
        AtomicReference<Object> result = new AtomicReference<>();
        new SyncApiClient().post(content, new ApiCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                result.set(response);
            }

            @Override
            public void onError(String message) {
                result.set("error:" + message);
            }
        }, context);
        return await(result);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void loginSendsTheEnvelopeAndVerifiesTheCodeItWasSent() throws Exception {
        HttpResponse otp = (HttpResponse) syncPost(AppConstants.STATUS_PENDING, map("mobileNo", "5550100002"));
        String token = (String) otp.getData().get("token");
        PreferenceUtils.putStringPreference(context, AppConstants.PREF_KEY_TOKEN, token);
        PreferenceUtils.putStringPreference(context, AppConstants.userCode, "U002");

        HttpResponse wrong = (HttpResponse) syncPost(AppConstants.activationPath, map("otpCode", "x"));
        assertEquals("error", wrong.getStatus());
        assertEquals("Invalid OTP.", wrong.getError().getMessage().get(0));

        HttpResponse right = (HttpResponse) syncPost(AppConstants.activationPath,
                map("otpCode", backend.store().lastOtp("5550100002")));
        assertEquals("U002", right.getData().get("userCode"));

        List<Map<String, Object>> sent = backend.store().requests();
        Map<String, Object> envelope = sent.get(sent.size() - 1);
        assertEquals(AppConstants.activationPath, envelope.get("svc"));
        assertEquals(token, envelope.get("token"));
        assertEquals("U002", envelope.get("userId"));
        assertEquals("1", envelope.get("type"));
        assertEquals(AppConstants.VERSION_CODE, envelope.get("versionCode"));
        assertEquals("0.0,0.0", envelope.get("latLong"));
        assertTrue(((String) envelope.get("requestTime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // activation and a master download go through ApiClient, which echoes the tag
        AtomicReference<HttpResponse> activation = new AtomicReference<>();
        AtomicReference<String> tag = new AtomicReference<>();
        ApiClient client = new ApiClient();
        client.setCallback(new ApiClient.ApiCallback() {
            @Override
            public void onResponse(HttpResponse response, String t) {
                tag.set(t);
                activation.set(response);
            }

            @Override
            public void onError(String message, String t) {
            }
        });
        client.setTag("app-activation/initialization");
        client.post(map("mobileNo", "5550100002"), "app-activation/initialization");
        Map<String, Object> data = await(activation).getData();
        assertEquals("app-activation/initialization", tag.get());
        assertEquals("Ravi Kumar", data.get("userName"));
        assertEquals("ENGG", data.get("userType"));
        assertEquals(5, ((List<?>) data.get("masterApi")).size());
        assertEquals("127.0.0.1", ((Map<?, ?>) data.get("ftpDetail")).get("host"));
    }

    @Test
    public void anUnknownNumberGetsTheServersMessage() throws Exception {
        HttpResponse reply = (HttpResponse) syncPost(AppConstants.STATUS_PENDING, map("mobileNo", "5559999999"));
        assertEquals("error", reply.getStatus());
        assertEquals("Mobile number is not registered.", reply.getError().getMessage().get(0));
        assertEquals(null, reply.getData().get("token"));
    }

    @Test
    public void aFailedCallReachesTheErrorCallbacks() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = AppConstants.API_URL;
        AppConstants.API_URL = "http://127.0.0.1:" + closedPort + "/";
        try {
            assertTrue(((String) syncPost(AppConstants.STATUS_CHECKING, new HashMap<>())).startsWith("error:"));

            AtomicReference<String> failure = new AtomicReference<>();
            PreferenceUtils.putStringPreference(context, AppConstants.PREF_SVC, AppConstants.PREF_SESSION_VALUE);
            new HttpRequestClient().send(new HashMap<>(), new HttpCallback() {
                @Override
                public void onFailure(String message) {
                    failure.set("failure");
                }
            });
            assertEquals("failure", await(failure));

            AtomicReference<String> tag = new AtomicReference<>();
            ApiClient client = new ApiClient();
            client.setListener(new ApiClient.ApiCallback() {
                @Override
                public void onResponse(HttpResponse response, String t) {
                }

                @Override
                public void onError(String message, String t) {
                    tag.set(t);
                }
            });
            client.setTag("General");
            client.post(new HashMap<>(), "general/master");
            assertEquals("General", await(tag));
        } finally {
            AppConstants.API_URL = url;
        }
    }

    @Test
    public void aValueWrittenUnderOneNameReadsBackUnderTheOthers() {
        PreferenceUtils.putStringPreference(context, AppConstants.activationFlag, "1");
        PreferenceUtils.putStringPreference(context, AppConstants.PREF_KEY_TOKEN, "t-1");
        PreferenceUtils.putStringPreference(context, AppConstants.PREF_KEY_MOBILE_NUMBER, "5550100001");
        PreferenceUtils.putStringPreference(context, AppConstants.userCode, "U001");
        PreferenceUtils.putStringPreference(context, AppConstants.userName, "Asha");
        PreferenceUtils.putStringPreference(context, AppConstants.userType, "EIPL");
        PreferenceUtils.putStringPreference(context, AppConstants.designation, "Engineer");
        PreferenceUtils.saveStringPreference(context, AppConstants.REQUEST_PREF_KEY, AppConstants.REQUEST_PREF_VALUE);

        assertEquals("1", PrefsReader.getString(context, AppConstants.KEY_SESSION));
        for (String key : new String[]{AppConstants.PREF_TOKEN, AppConstants.ACCESS_TOKEN}) {
            assertEquals("t-1", PrefsReader.readString(context, key));
        }
        for (String key : new String[]{AppConstants.KEY_MOBILE_NO, AppConstants.mobileNumber}) {
            assertEquals("5550100001", PreferenceUtils.getStringPreference(context, key));
        }
        for (String key : new String[]{AppConstants.USER_CODE, AppConstants.PREF_USER_CODE, AppConstants.USER_CODE_KEY,
                AppConstants.PREF_KEY_USER_CODE, AppConstants.LOGGED_IN_USER_CODE, AppConstants.LOGIN_USER_KEY,
                AppConstants.loginUser, AppConstants.KEY_CREATED_BY, AppConstants.EMPLOYEE_CODE,
                AppConstants.PREF_USER_ID, PrefKeys.USER_CODE}) {
            assertEquals("U001", PrefsReader.getHour(context, key));
        }
        assertEquals("Asha", PrefsReader.getString(context, AppConstants.USER_NAME));
        for (String key : new String[]{AppConstants.COMPANY_CODE, AppConstants.PREF_KEY_COMPANY_TYPE,
                AppConstants.PREF_MODULE_TYPE, AppConstants.CHANNEL_KEY, AppConstants.PREF_COMPLAIN_MODE,
                AppConstants.TYPE_PREF_KEY}) {
            assertEquals("EIPL", PrefsReader.getStringValue(context, key));
        }
        assertEquals("Engineer", PreferenceUtils.getStringPreference(context, AppConstants.userRole));
        assertEquals(AppConstants.PREF_REQUEST_VALUE, PreferenceUtils.getStringPreference(context, AppConstants.PREF_SVC));
        assertEquals(AppConstants.SVC, PrefKeys.SYNC_SERVICE);
        assertEquals(AppConstants.SVC, AppConstants.SYNC_ENDPOINT);
        assertEquals("", PreferenceUtils.getStringPreference(context, AppConstants.ENTERPRISE_CODE));
    }
}
