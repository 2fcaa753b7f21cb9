package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import in.galtetro.servicesupport.attendance.PunchInOutDialog;
import in.galtetro.servicesupport.attendance.PunchInOutFragment;
import in.galtetro.servicesupport.backup.BackupDialog;
import in.galtetro.servicesupport.forcesync.ForceSyncDialog;
import in.galtetro.servicesupport.service.MyFirebaseMessagingService;
import in.galtetro.servicesupport.fragments.ExpenseFragment;
import in.galtetro.servicesupport.fragments.HelpFragment;
import in.galtetro.servicesupport.fragments.HomeFragment;
import in.galtetro.servicesupport.fragments.InstallationlistFragment;
import in.galtetro.servicesupport.fragments.InventoryFragment;
import in.galtetro.servicesupport.fragments.MapFragment;
import in.galtetro.servicesupport.fragments.MyLeaveFragment;
import in.galtetro.servicesupport.fragments.NewsFragment;
import in.galtetro.servicesupport.fragments.NotificationFragment;
import in.galtetro.servicesupport.fragments.ServicesListFragmnet;
import in.galtetro.servicesupport.util.model.HttpResponseList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;
import unnamed.AssetDatabaseHelper;
import unnamed.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before public void freshDatabase() {
    AssetDatabaseHelper.instance = null;
  }

  static Fragment shown(MainActivity main) {
    AppDriver.idle(400);
    return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  static Fragment pick(MainActivity main, int item) {
    MainActivity.navigationView.getMenu().performIdentifierAction(item, 0);
    return shown(main);
  }

  /** The main screen as the app opens it once signed in as a user of this company code. */
  MainActivity open(String companyCode, Intent intent) {
    PreferenceUtils.putStringPreference(app, AppConstants.userType, companyCode);
    AssetDatabaseHelper.getInstance(app);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    AppDriver.idle(100);
    return main;
  }

  @Test public void drawerItemsOpenTheirScreensInTheContainer() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    Menu menu = MainActivity.navigationView.getMenu();
    assertTrue(menu.findItem(R.id.nav_mchn_view).isVisible());
    assertFalse(menu.findItem(R.id.nav_userlist).isVisible());
    assertTrue(shown(main) instanceof HomeFragment);
    assertTrue(pick(main, R.id.nav_help) instanceof HelpFragment);
    assertTrue(pick(main, R.id.nav_news) instanceof NewsFragment);
    assertTrue(pick(main, R.id.nav_map) instanceof MapFragment);
    assertTrue(pick(main, R.id.nav_inventory_view) instanceof InventoryFragment);
    assertEquals(View.VISIBLE, MainActivity.listItemIcon.getVisibility());
    assertTrue(pick(main, R.id.nav_Home) instanceof HomeFragment);
    pick(main, R.id.nav_website);
    assertEquals(AppConstants.WEBSITE_URL, shadowOf(main).getNextStartedActivity().getDataString());
    pick(main, R.id.nav_support);
    assertEquals(AppConstants.SUPPORT_URL, shadowOf(main).getNextStartedActivity().getDataString());
    pick(main, R.id.nav_logout);
    assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void drawerFollowsTheCompanyCodeTheOfflineSettingAndTheDoubleBack() {
    MainActivity bi = open("BI", null);
    Menu menu = MainActivity.navigationView.getMenu();
    assertTrue(menu.findItem(R.id.nav_userlist).isVisible());
    assertEquals(bi.getString(R.string.units), menu.findItem(R.id.nav_mchn_view).getTitle().toString());
    open("OTHER", null);
    menu = MainActivity.navigationView.getMenu();
    assertFalse(menu.findItem(R.id.nav_punch_in_out).isVisible());
    assertTrue(menu.findItem(R.id.nav_mchn_view).isVisible());

    MainActivity main = open("EIPL", null);
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    AssetDatabaseHelper.getInstance(app).openDatabase(false).execSQL("insert into tbl_general_master"
        + " (master_code, master_type, field_value, field_status) values ('CFG', 'app_config', 'offline_app', '0')");
    assertFalse(pick(main, R.id.nav_help) instanceof HelpFragment);
    AssetDatabaseHelper.getInstance(app).openDatabase(false).execSQL("update tbl_general_master set field_status = '1'");
    assertTrue(pick(main, R.id.nav_help) instanceof HelpFragment);

    main.finish();
    assertFalse(main.isFinishing());
    assertEquals("Please click BACK again to exit",
        ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    AppDriver.idle(2100);
    main.finish();
    assertFalse(main.isFinishing());
    main.finish();
    assertTrue(main.isFinishing());
  }

  @Test public void homeShowsTheUserAndOpensEachCardAndTheOptions() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    HomeFragment home = (HomeFragment) shown(main);
    assertEquals("Asha Verma", home.nameText.getText().toString());
    assertEquals("Field Engineer", home.roleText.getText().toString());
    assertEquals(View.GONE, home.tripCard.getVisibility());
    Object[][] cards = {{home.installationCard, InstallationlistFragment.class}, {home.expenseCard, ExpenseFragment.class},
        {home.servicesCard, ServicesListFragmnet.class}, {home.leaveCard, MyLeaveFragment.class},
        {home.attendanceCard, PunchInOutFragment.class}};
    for (Object[] card : cards) {
      assertEquals(View.VISIBLE, ((View) card[0]).getVisibility());
      ((View) card[0]).performClick();
      assertEquals(card[1], shown(main).getClass());
      main.getSupportFragmentManager().popBackStackImmediate();
    }
    shadowOf(main).clickMenuItem(R.id.menu_backup);
    AppDriver.idle(100);
    assertNotNull(home.getChildFragmentManager().findFragmentByTag(BackupDialog.class.getSimpleName()));
    shadowOf(main).clickMenuItem(R.id.menu_force_sync);
    main.getSupportFragmentManager().executePendingTransactions();
    assertNotNull(main.getSupportFragmentManager().findFragmentByTag(ForceSyncDialog.class.getSimpleName()));
    AppDriver.waitUntil(() -> home.getChildFragmentManager().findFragmentByTag(BackupDialog.class.getSimpleName()) == null
        && main.getSupportFragmentManager().findFragmentByTag(ForceSyncDialog.class.getSimpleName()) == null);
  }

  @Test public void aCardTappedJustBeforeBackIsDroppedAndJustBeforeLeavingOpensOnReturn() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    pick(main, R.id.nav_help);
    HomeFragment home = (HomeFragment) pick(main, R.id.nav_Home);
    home.leaveCard.performClick();
    main.onBackPressed();                                         // back within the 300 ms
    assertTrue(shown(main) instanceof HelpFragment);
    home = (HomeFragment) pick(main, R.id.nav_Home);
    home.leaveCard.performClick();
    android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
    phone.callActivityOnPause(main);                              // the app is left within the 300 ms
    phone.callActivityOnSaveInstanceState(main, new Bundle());
    phone.callActivityOnStop(main);
    AppDriver.idle(400);
    phone.callActivityOnRestart(main);                            // and opened again
    phone.callActivityOnStart(main);
    phone.callActivityOnResume(main);
    assertTrue(shown(main) instanceof MyLeaveFragment);
    MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_help, 0);   // so does a drawer item
    phone.callActivityOnPause(main);
    phone.callActivityOnSaveInstanceState(main, new Bundle());
    phone.callActivityOnStop(main);
    AppDriver.idle(400);
    phone.callActivityOnRestart(main);
    phone.callActivityOnStart(main);
    phone.callActivityOnResume(main);
    assertTrue(shown(main) instanceof HelpFragment);
    MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_news, 0);   // and one just before the app closes is dropped
    phone.callActivityOnPause(main);
    phone.callActivityOnStop(main);
    phone.callActivityOnDestroy(main);
    AppDriver.idle(400);
  }

  @Test public void homeCardsAndCountsFollowTheUserType() {
    AssetDatabaseHelper.getInstance(app).openDatabase(false).execSQL("insert into tbl_project (project_code) values ('P1'), ('P2')");
    HomeFragment home = (HomeFragment) shown(open("BI", null));
    assertEquals(View.VISIBLE, home.countsLayout.getVisibility());
    assertEquals(View.GONE, home.servicesCard.getVisibility());
    assertEquals("2", home.projectCountText.getText().toString());
    home = (HomeFragment) shown(open("HOI", null));
    assertEquals(View.GONE, home.countsLayout.getVisibility());
    assertEquals(View.VISIBLE, home.tripCard.getVisibility());
    assertEquals(View.GONE, home.leaveCard.getVisibility());
  }

  @Test public void aSignInBeforeTheDaysPunchRaisesTheNonCancelablePunchInPrompt() throws Exception {
    MainActivity main = AppDriver.signInToPrompt("5550100002");
    AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(PunchInOutDialog.class.getSimpleName()) != null);
    assertFalse(((PunchInOutDialog) main.getSupportFragmentManager().findFragmentByTag(PunchInOutDialog.class.getSimpleName())).isCancelable());
  }

  @Test public void thePunchInPromptNeedsAnInStatusAndAListedCompany() {
    Gson gson = new Gson();
    HttpResponseList in = gson.fromJson("{status:'SUCCESS',data:[{attendanceStatus:'IN'}]}", HttpResponseList.class);
    MainActivity other = open("OTHER", null);
    other.handlePunchStatus(in);
    assertNull(other.punchInOutDialog);
    MainActivity hoi = open("hoi", null);
    hoi.handlePunchStatus(gson.fromJson("{status:'SUCCESS',data:[{attendanceStatus:'OUT'}]}", HttpResponseList.class));
    assertNull(hoi.punchInOutDialog);
    hoi.handlePunchStatus(in);
    assertNotNull(hoi.punchInOutDialog);
  }

  @Test public void aTappedNotificationWithADateOpensThatDaysComplaints() {
    Bundle push = new Bundle();
    push.putString("title", "Visit");
    push.putString("body", "Complaints assigned");
    push.putString("code", "2026-12-18");
    AssetDatabaseHelper.getInstance(app);
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    service.onMessageReceived(new RemoteMessage(push));
    push.putString("code", "2026-12-19");
    service.onMessageReceived(new RemoteMessage(push));
    for (int i = 0; i < 2; i++) {   // each by its own number, the second being the latest
      Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(MyFirebaseMessagingService.notificationCount - 1 + i);
      Fragment list = shown(open("EIPL", shadowOf(shown.contentIntent).getSavedIntent()));
      assertTrue(list instanceof ServicesListFragmnet);
      assertEquals("2026-12-1" + (8 + i), list.getArguments().getString("code"));
    }
  }

  @Test public void aNotificationWithoutADateOpensTheListAndAMasterCallTheSplash() {
    Intent tap = new Intent(app, MainActivity.class).putExtra("NOTIFICATION", "SUCCESS").putExtra("MSG", "m");
    MainActivity master = open("EIPL", new Intent(tap).putExtra("TITLE", "Master Call"));
    assertEquals(SplashActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    assertTrue(shown(open("EIPL", new Intent(tap).putExtra("TITLE", "News"))) instanceof NotificationFragment);
  }
}
