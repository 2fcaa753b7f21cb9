package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.app.Notification;
import android.os.Bundle;
import android.widget.TextView;
import in.galtetro.servicesupport.fragments.NotificationFragment;
import android.location.Location;
import android.location.LocationManager;
import in.galtetro.servicesupport.attendance.PunchInOutDialog;
import in.galtetro.servicesupport.util.GPSTracker;
import java.util.Map;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import in.galtetro.servicesupport.service.MyFirebaseMessagingService;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import unnamed.AppConstants;
import unnamed.AssetDatabaseHelper;
import unnamed.PreferenceUtils;
import unnamed.NotificationRepository;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

  /** The shared database helper keeps the first test's context; each test's app gets its own. */
  @Before public void freshDatabase() {
    AssetDatabaseHelper.instance = null;
  }

  private static void drawer(MainActivity main, int item) {
    ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    AppDriver.idle(500);
  }

  @Test public void pushMessagePostsNotificationStoresRowAndOpensMain() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("title", "Visit").addData("body", "Go to site").addData("code", "").build());
    NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> posted = shadowOf(nm).getAllNotifications();
    assertEquals(1, posted.size());
    assertEquals("in.galtetro.servicesupport", posted.get(0).getChannelId());
    Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("Visit", tap.getStringExtra("TITLE"));
    assertEquals("Go to site", tap.getStringExtra("MSG"));
    assertEquals("Visit", new NotificationRepository().fetchNotifications(in.galtetro.servicesupport.model.Notification.class, null, "id DESC").get(0).getTitle());
    MainActivity opened = (MainActivity) AppDriver.start(tap);
    AppDriver.idle(500);
    assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationFragment);
    Bundle payload = new Bundle();
    payload.putString("gcm.n.e", "1");
    payload.putString("gcm.n.title", "Shown title");
    payload.putString("gcm.n.body", "Shown body");
    service.onMessageReceived(new RemoteMessage(payload));
    assertEquals("Shown body", shadowOf(nm).getAllNotifications().get(1).extras.getString(Notification.EXTRA_TEXT));
    service.onNewToken("tok-1");
    assertEquals("tok-1", PreferenceUtils.getStringPreference(main, "newToken"));
  }

  @Test public void notificationsListKeepsNewestTenNewestFirst() throws Exception {
    MainActivity main = AppDriver.signIn("5550100002");
    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    for (int i = 1; i <= 12; i++) service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("title", "m" + i).build());
    drawer(main, R.id.nav_notification_view);
    RecyclerView list = main.findViewById(R.id.notificationList);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 5000);
    assertEquals(10, list.getAdapter().getItemCount());
    RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
    list.getAdapter().bindViewHolder(first, 0);
    assertEquals("m12", ((TextView) first.itemView.findViewById(R.id.notification_title)).getText().toString());
    assertEquals(10, new NotificationRepository().fetchNotifications(in.galtetro.servicesupport.model.Notification.class, null, "id DESC").size());
  }

  @Test public void helpLoadsUrlWithStoredTypeFromLoginAndDrawer() throws Exception {
    Activity login = AppDriver.next(AppDriver.launch());
    login.findViewById(R.id.helpLink).performClick();
    Activity help = AppDriver.next(login);
    AppDriver.idle(100);
    assertTrue(shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl().contains("help-manual?type="));
    MainActivity main = AppDriver.signIn("5550100001");
    drawer(main, R.id.nav_help);
    String url = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
    String type = PreferenceUtils.getStringPreference(main, AppConstants.TYPE_PREF_KEY);
    assertFalse(type.isEmpty());
    assertTrue(url, url.endsWith("help-manual?type=" + type));
  }

  /** Runs the action and waits for the first request for svc the backend receives after it. */
  private static Map<String, Object> requestAfter(Runnable action, String svc) throws Exception {
    int from = AppDriver.backend().store().requests().size();
    action.run();
    Object[] found = new Object[1];
    AppDriver.waitUntil(() -> {
      try {
        List<Map<String, Object>> all = AppDriver.backend().store().requests();
        for (int i = from; i < all.size() && found[0] == null; i++) if (svc.equals(all.get(i).get("svc"))) found[0] = all.get(i);
      } catch (Exception e) { throw new AssertionError(e); }
      return found[0] != null;
    });
    @SuppressWarnings("unchecked") Map<String, Object> request = (Map<String, Object>) found[0];
    return request;
  }

  /** The next start of the tracker the app asked for. */
  private static Intent trackerStart(Application app) {
    Intent started = shadowOf(app).getNextStartedService();
    while (!GPSTracker.class.getName().equals(started.getComponent().getClassName())) started = shadowOf(app).getNextStartedService();
    return started;
  }

  @Test public void locationTrackingFeedsPunchAndEnvelopeGpsOffAndBoot() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    // First install: the Application starts the tracker before Login asks for the permission.
    ServiceController<GPSTracker> tracker = Robolectric.buildService(GPSTracker.class, trackerStart(app)).create().startCommand(0, 1);
    Activity login = AppDriver.next(AppDriver.launch());
    assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    MainActivity main = AppDriver.signIn("5550100004");
    tracker.withIntent(trackerStart(app)).startCommand(0, 2);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(12.5);
    fix.setLongitude(77.25);
    fix.setTime(System.currentTimeMillis());
    shadowOf(lm).simulateLocation(fix);
    AppDriver.idle(100);
    assertEquals(12.5, GPSTracker.getLatitude(), 0);

    drawer(main, R.id.nav_punch_in_out);
    assertEquals("12.5,77.25", requestAfter(() -> main.findViewById(R.id.add).performClick(), "employee/attendance-status").get("latLong"));
    PunchInOutDialog dialog = PunchInOutDialog.getInstance();
    dialog.show(main.getSupportFragmentManager(), "punch");
    AppDriver.idle(100);
    Map<String, Object> punch = requestAfter(() -> dialog.getDialog().findViewById(R.id.icon).performLongClick(), "realtime-services/create-employee-attendance");
    assertEquals("12.5,77.25", ((Map<?, ?>) punch.get("content")).get("latLong"));

    BaseActivity.firstConnect = false;
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    AppDriver.idle(100);
    assertTrue(BaseActivity.firstConnect);

    while (shadowOf(app).getNextStartedService() != null) { }
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
    AppDriver.idle(100);
    assertEquals(GPSTracker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
  }
}
