package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendStore;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import in.galtetro.servicesupport.service.NetworkSchedulerService;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpResponse;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants;
import unnamed.AssetDatabaseHelper;
import unnamed.DefaultQueryRunner;
import unnamed.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before public void freshDatabase() {
    AssetDatabaseHelper.instance = null;
  }

  static String count(String table) {
    return new DefaultQueryRunner().fetchRow("select count(*) as total from " + table).get("total");
  }

  static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog == null || !dialog.isShowing() ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
  }


  @Test public void theAppStartsOnTheSplashAndOpensLoginWithoutASession() throws Exception {
    Activity splash = AppDriver.launch();
    assertTrue(app instanceof ServiceSupportApplication);
    assertFalse(FirebaseApp.getApps(app).isEmpty());
    assertFalse(AppConstants.appVersionName.isEmpty());
    assertEquals(GPSTracker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertEquals(SplashActivity.class, splash.getClass());
    assertEquals(AppConstants.SPLASH_TITLE, ((TextView) splash.findViewById(R.id.splash_title_portrait)).getText().toString());
    assertEquals(NetworkSchedulerService.class.getName(),
        app.getSystemService(JobScheduler.class).getPendingJob(0).getService().getClassName());
    PreferenceUtils.putStringPreference(app, AppConstants.PREF_SVC, "stale/service");
    AppDriver.idle(1900);
    assertNull(shadowOf(splash).getNextStartedActivity());
    assertEquals(LoginActivity.class, AppDriver.next(splash).getClass());
    assertEquals("", PreferenceUtils.getStringPreference(app, AppConstants.PREF_SVC));
  }

  @Test public void signInStoresTheUserAndEveryMasterThenOpensTheMainScreen() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    assertEquals(MainActivity.class, main.getClass());
    for (String[] pref : new String[][] {{AppConstants.userCode, "U001"}, {AppConstants.userName, "Asha Verma"},
        {AppConstants.department, "Service"}, {AppConstants.userType, "EIPL"}, {AppConstants.designation, "Field Engineer"},
        {"allowComplaintCreate", "1.0"}, {"debuggerKey", ""}})
      assertEquals(pref[1], PreferenceUtils.getStringPreference(app, pref[0]));
    assertTrue(PreferenceUtils.getStringPreference(app, AppConstants.masterApiKey).contains("project/master"));
    assertTrue(PreferenceUtils.getStringPreference(app, "ftpDetails").contains("directoryPath"));
    BackendStore store = AppDriver.backend().store();
    assertEquals(String.valueOf(store.master("general/master").size()), count("tbl_general_master"));
    assertEquals("4", count("tbl_organisation_master"));
    assertEquals("5", count("user"));
    assertEquals("3", count("tbl_location"));
    assertEquals("2", count("tbl_project"));
    long acks = store.acknowledgements().stream().filter(a -> "U001".equals(a.get("userCode"))).map(a -> a.get("requestUrl")).distinct().count();
    assertEquals(5, acks);
  }

  @Test public void loginClearsLocalDataAndRefusesBadOrUnknownNumbers() throws Exception {
    Activity splash = AppDriver.launch();
    AssetDatabaseHelper.getInstance(app).openDatabase(false).execSQL("insert into tbl_complaint (complaint_code) values ('C-1')");
    Activity login = AppDriver.next(splash);
    assertEquals("0", count("tbl_complaint"));
    EditText number = login.findViewById(R.id.mobileNumberInput);
    int sent = AppDriver.backend().store().requests().size();
    for (String bad : new String[] {"", "555010000123"}) {
      number.setText(bad);
      login.findViewById(R.id.loginButton).performClick();
      AppDriver.idle(500);
      assertEquals(login.getString(R.string.validate_mobile_number), String.valueOf(number.getError()));
    }
    assertEquals(sent, AppDriver.backend().store().requests().size());
    number.setText("5550199999");
    login.findViewById(R.id.loginButton).performClick();
    AppDriver.waitUntil(() -> dialogMessage() != null);
    assertEquals("Mobile number is not registered.", dialogMessage());
    for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; )
      assertNull(started.getComponent());
  }

  @Test public void aWrongCodeShowsTheServersErrorAndStaysOnVerification() throws Exception {
    Activity login = AppDriver.next(AppDriver.launch());
    ((EditText) login.findViewById(R.id.mobileNumberInput)).setText("5550100002");
    login.findViewById(R.id.loginButton).performClick();
    Activity verify = AppDriver.next(login);
    String otp = AppDriver.backend().store().lastOtp("5550100002");
    ((EditText) verify.findViewById(R.id.otp)).setText(otp.equals("000000") ? "111111" : "000000");
    verify.findViewById(R.id.submitBtn).performClick();
    AppDriver.waitUntil(() -> "Invalid OTP.".equals(dialogMessage()));
    AppDriver.idle(500);
    assertNull(shadowOf(verify).getNextStartedActivity());
    assertEquals("", PreferenceUtils.getStringPreference(app, AppConstants.userCode));
  }

  @Test public void aBlockedLoginIsStoppedAtActivation() throws Exception {
    Activity login = AppDriver.next(AppDriver.launch());
    ((EditText) login.findViewById(R.id.mobileNumberInput)).setText("5550100005");
    login.findViewById(R.id.loginButton).performClick();
    Activity verify = AppDriver.next(login);
    ((EditText) verify.findViewById(R.id.otp)).setText(AppDriver.backend().store().lastOtp("5550100005"));
    verify.findViewById(R.id.submitBtn).performClick();
    Activity splash = AppDriver.next(verify);
    AppDriver.waitUntil(() -> dialogMessage() != null);
    assertEquals("Your login is blocked! Contact administrator.", dialogMessage());
    AppDriver.idle(1000);
    assertNull(shadowOf(splash).getNextStartedActivity());
  }

  @SuppressWarnings("unchecked")
  @Test public void activationStopsOnAWrongDateAndAsksForUpdates() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Gson gson = new Gson();
    splash.handleActivationResponse(gson.fromJson("{status:'success',data:{isBlock:0,serverTime:'2001-01-01 10:00:00'}}", HttpResponse.class));
    assertEquals("System date is invalid! You can not perform any operation.", dialogMessage());
    ShadowDialog.getLatestDialog().dismiss();

    splash.handleActivationResponse(gson.fromJson("{status:'success',data:{versionNo:39,isForceUpdate:1,masterApi:[]}}", HttpResponse.class));
    assertEquals("A new version of the app is available.", dialogMessage());
    assertEquals(0, PreferenceUtils.getIntPreference(splash, "update"));
    ShadowDialog.getLatestDialog().dismiss();

    PreferenceUtils.putIntPreference(splash, "update", 3);
    splash.handleActivationResponse(gson.fromJson("{status:'success',data:{versionNo:39,isForceUpdate:0,masterApi:['project/master']}}", HttpResponse.class));
    assertNull(dialogMessage());
    assertEquals(4, PreferenceUtils.getIntPreference(splash, "update"));
    assertEquals(List.of("project/master"), splash.masterApis);
  }

  @Test public void offlineWithASessionOpensTheMainScreenAtOnce() throws Exception {
    PreferenceUtils.putStringPreference(app, AppConstants.KEY_SESSION, "1");
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    int sent = AppDriver.backend().store().requests().size();
    Activity splash = AppDriver.launch();
    AppDriver.idle(2000);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(sent, AppDriver.backend().store().requests().size());
  }

  @Test public void aSessionTheBackendNoLongerKnowsLeavesTheSplashForTheMainScreen() throws Exception {
    PreferenceUtils.putStringPreference(app, AppConstants.KEY_SESSION, "1");
    Activity splash = AppDriver.launch();
    AppDriver.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
    assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }
}
