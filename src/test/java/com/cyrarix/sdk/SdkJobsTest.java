package com.cyrarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import androidx.test.platform.app.InstrumentationRegistry;
import com.cyrarix.sdk.instrumentation.permission.PermissionActivity;
import com.cyrarix.sdk.monitors.log.Logger;
import in.galtetro.servicesupport.AppDriver;
import in.galtetro.servicesupport.MainActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import sdkserver.SdkServer;
import unnamed.AppConstants;
import unnamed.AssetDatabaseHelper;
import unnamed.PreferenceUtils;
import unnamed.RetrofitClient;

/** The monitoring SDK's jobs as the app starts it (activation with debugging allowed) against its server stand-in. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
  private SdkServer server;
  private MainActivity main;

  private void signIn() throws Exception {
    // the frame-rate monitor reposts its callback every frame, as on a device; paused frames run as the clock advances
    ShadowChoreographer.setPaused(true);
    // a fresh process: the runtime's crash handler at the end of the chain, the app's database helper not made yet
    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
    AssetDatabaseHelper.instance = null;
    server = new SdkServer().start(0);
    AppConstants.SDK_URL = server.url();
    Map<String, Object> config = AppDriver.backend().store().config();
    config.put("allowDebug", 1);
    config.put("debuggerKey", "debug-key");
    main = AppDriver.signIn("5550100001");
    AppDriver.waitUntil(() -> { try { return server.awaitDevice(0); } catch (InterruptedException e) { throw new AssertionError(e); } });
    AppDriver.idle(100);
  }

  @After public void tearDown() throws Exception {
    Map<String, Object> config = AppDriver.backend().store().config();
    config.put("allowDebug", 0);
    config.put("debuggerKey", "");
    if (CyraRix.shared() != null) CyraRix.shared().destroy();
    if (server != null) server.stop();
    ShadowChoreographer.setPaused(false);
  }

  /** Sends a request (name, then key/value pairs) and waits for its type-30 reply. */
  private SdkServer.Reply ask(String name, Object... keysAndValues) throws Exception {
    Map<String, Object> data = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) data.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return reply(server.request(name, data));
  }

  /** Waits for the type-30 reply to the request with this id. */
  private SdkServer.Reply reply(int id) throws Exception {
    SdkServer.Reply[] reply = new SdkServer.Reply[1];
    AppDriver.waitUntil(() -> { try { return (reply[0] = server.awaitReply(id, 0)) != null; } catch (InterruptedException e) { throw new AssertionError(e); } });
    return reply[0];
  }

  private List<SdkServer.Event> events(String id) {
    return server.events().stream().filter(e -> e.id.equals(id)).collect(Collectors.toList());
  }

  private SdkServer.Event awaitEvent(String id) throws Exception {
    AppDriver.waitUntil(() -> !events(id).isEmpty());
    return events(id).get(0);
  }

  @Test public void sessionStartsWithTheDebuggerKeyAndTheSocketConnects() throws Exception {
    signIn();
    assertEquals(1, server.startCount());
    assertNotNull(awaitEvent("environment.env-info-updated"));
  }

  @Test public void eventsGoToTheCacheWhileTheSocketIsDownAndAreReplayedInOrder() throws Exception {
    signIn();
    server.refuse(503, "unavailable");
    server.dropDevice();
    Thread.sleep(300);
    Logger.i("JobTest", "while offline");
    AppDriver.idle(500);
    assertTrue(main.getDatabasePath("cyrarix-events").exists());
    server.refuse(0, null);
    SdkServer.Event offline = awaitEvent("logs.log");
    assertTrue(offline.payload.toString(), offline.payload.toString().contains("while offline"));
    List<SdkServer.Event> all = server.events();
    for (int i = 1; i < all.size(); i++) assertTrue(all.get(i).sequenceId >= all.get(i - 1).sequenceId);
  }

  @Test public void requestsAreAnsweredByTheirHandlersFourAtOnce() throws Exception {
    signIn();
    assertTrue(ask("shared-prefs.get-files").success);
    // screenshots wait for the main thread to draw, so five at once keep the four handler threads busy
    int[] ids = new int[5];
    for (int i = 0; i < 5; i++) ids[i] = server.request("screenshot", null);
    for (int i = 0; i < 30; i++) {
      AppDriver.idle(50);
      Thread.sleep(50);
    }
    // the fifth is refused while four run, and the refusal is answered as a failed reply
    AppDriver.waitUntil(() -> answered(ids) == 5);
    int succeeded = 0;
    for (int id : ids) if (server.awaitReply(id, 0).success) succeeded++;
    assertTrue("at most four requests run at once", succeeded <= 4);
  }

  private int answered(int[] ids) {
    int answered = 0;
    try {
      for (int id : ids) if (server.awaitReply(id, 0) != null) answered++;
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    return answered;
  }

  @Test public void crashIsReportedAndMetadataIsUploaded() throws Exception {
    signIn();
    CyraRix.shared().setMetadataValue("userId", "42");
    AppDriver.waitUntil(() -> server.lastMetadata() != null);
    assertEquals("42", server.lastMetadata().get("userId"));
    RuntimeException sdkCrash = new RuntimeException("sdk");
    sdkCrash.setStackTrace(new StackTraceElement[] {new StackTraceElement("com.cyrarix.sdk.CoreController", "startSession", null, 1)});
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdkCrash);
    AppDriver.waitUntil(() -> !server.reports().isEmpty());
    assertTrue(server.reports().get(0).contains("\"value\":\"sdk\""));
  }

  @Test public void loggerLinesArriveAsLogEvents() throws Exception {
    signIn();
    Logger.i("JobTest", "through the logger");
    AppDriver.waitUntil(() -> events("logs.log").stream().anyMatch(e -> e.payload.toString().contains("through the logger")));
  }

  @Test public void appRequestsArriveAsHttpEventsAndLargeBodiesComeFromTheCache() throws Exception {
    signIn();
    assertTrue(awaitEvent("http.http-request").payload.toString().contains(AppDriver.backend().url()));
    awaitEvent("http.http-response");
    OkHttpClient appClient = (OkHttpClient) RetrofitClient.build(AppDriver.backend().url()).callFactory();
    byte[] large = ("{\"pad\":\"" + "x".repeat(250 * 1024) + "\"}").getBytes(StandardCharsets.UTF_8);
    appClient.newCall(new Request.Builder().url(AppDriver.backend().url() + "/organization/master")
        .post(RequestBody.create(MediaType.get("application/json"), large)).build()).execute().close();
    AppDriver.waitUntil(() -> events("http.http-request").stream().anyMatch(e -> e.payload.toString().contains("large_body=true")));
    SdkServer.Event big = events("http.http-request").stream().filter(e -> e.payload.toString().contains("large_body=true")).findFirst().get();
    String uid = (String) ((Map<?, ?>) ((Map<?, ?>) big.payload).get("request")).get("uid");
    SdkServer.Reply body = ask("http.get-body", "requestUid", uid, "httpType", "request");
    assertEquals(large.length, ((byte[]) ((Map<?, ?>) body.data).get("bytes")).length);
    assertFalse(ask("http.get-body", "requestUid", "no-such-uid", "httpType", "response").success);
  }

  @Test public void performanceSamplesArriveEverySecond() throws Exception {
    RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
    signIn();
    AppDriver.waitUntil(() -> events("performance.metrics-updated").size() >= 2);
    List<SdkServer.Event> samples = events("performance.metrics-updated");
    assertEquals("a sample a second", 1000, samples.get(1).timestamp - samples.get(0).timestamp, 400);
    assertEquals(40.0, ((Number) ((Map<?, ?>) ((Map<?, ?>) samples.get(1).payload).get("battery")).get("level")).doubleValue(), 0);
    assertTrue(((Map<?, ?>) samples.get(1).payload).keySet().containsAll(List.of("battery", "cpu", "memory", "disks", "network")));
  }

  @Test public void environmentIsSentOnceAtStartAndAnsweredOnRequest() throws Exception {
    signIn();
    awaitEvent("environment.env-info-updated");
    Map<?, ?> env = (Map<?, ?>) ask("environment.get-env-info").data;
    assertTrue(env.keySet().containsAll(List.of("manifest_info", "ssl_info", "general_info", "hardware_info")));
    assertEquals(1, events("environment.env-info-updated").size());
  }

  @Test public void screenshotAnswersAJpegOfTheCurrentActivity() throws Exception {
    signIn();
    byte[] jpeg = (byte[]) ((Map<?, ?>) ask("screenshot").data).values().iterator().next();
    assertEquals((byte) 0xFF, jpeg[0]);
    assertEquals((byte) 0xD8, jpeg[1]);
    Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
    instrumentation.callActivityOnPause(main);
    instrumentation.callActivityOnStop(main);
    assertEquals("There is no Activity", ask("screenshot").error);
  }

  @Test public void filesAreListedSizedRenamedDownloadedUploadedAndDeleted() throws Exception {
    signIn();
    Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    String dir = main.getFilesDir().getAbsolutePath();
    assertTrue(ask("file-system.upload-item", "path", dir + "/a.txt", "content", "hello".getBytes(StandardCharsets.UTF_8)).success);
    assertTrue(ask("file-system.list-directory", "path", dir).data.toString().contains("name=a.txt"));
    assertEquals(5, ((Number) ((Map<?, ?>) ask("file-system.get-size", "path", dir + "/a.txt").data).get("size")).intValue());
    assertTrue(ask("file-system.rename-item", "path", dir + "/a.txt", "name", "b.txt").success);
    assertEquals("hello", new String((byte[]) ((Map<?, ?>) ask("file-system.download-item", "path", dir + "/b.txt").data).get("content"), StandardCharsets.UTF_8));
    assertTrue(ask("file-system.delete-item", "path", dir + "/b.txt").success);
    assertFalse(new File(dir, "b.txt").exists());
    assertEquals("File does not exist", ask("file-system.delete-item", "path", dir + "/b.txt").error);
  }

  /** Opens the SDK's prompt that the app started and allows it, as the user would. */
  private void allowPrompt(String permission) throws Exception {
    ShadowApplication app = Shadows.shadowOf(main.getApplication());
    Intent[] prompt = new Intent[1];
    // other screens the app started meanwhile (implicit intents) are passed over
    AppDriver.waitUntil(() -> (prompt[0] = app.getNextStartedActivity()) != null && prompt[0].getComponent() != null
        && PermissionActivity.class.getName().equals(prompt[0].getComponent().getClassName()));
    PermissionActivity activity = (PermissionActivity) AppDriver.start(prompt[0]);
    String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    assertEquals(List.of(permission), List.of(asked));
    app.grantPermissions(asked);
    activity.onRequestPermissionsResult(Shadows.shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[] {PackageManager.PERMISSION_GRANTED});
  }

  @Test public void eachStoragePromptAnswersOnlyTheRequestThatAskedForIt() throws Exception {
    signIn();
    Shadows.shadowOf(main.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Throwable[] thrown = new Throwable[1];
    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> thrown[0] = error);
    String dir = main.getFilesDir().getAbsolutePath();
    int list = server.request("file-system.list-directory", Map.of("path", dir));
    allowPrompt(Manifest.permission.READ_EXTERNAL_STORAGE);
    assertTrue(reply(list).success);
    byte[] content = new byte[64];
    for (int i = 0; i < content.length; i++) content[i] = (byte) i;
    int upload = server.request("file-system.upload-item", Map.of("path", dir + "/new.bin", "content", content));
    allowPrompt(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    assertTrue(reply(upload).success);
    assertTrue(java.util.Arrays.equals(content, java.nio.file.Files.readAllBytes(new File(dir, "new.bin").toPath())));
    assertEquals(null, thrown[0]);
  }

  @Test public void sharedPreferencesAreReadWrittenAndAppWritesArriveAsEvents() throws Exception {
    signIn();
    PreferenceUtils.putStringPreference(main, "jobKey", "app value");
    AppDriver.waitUntil(() -> events("shared-prefs.update-value").stream().anyMatch(e -> e.payload.toString().contains("app value")));
    String file = "service_support";
    assertTrue(ask("shared-prefs.get-files").data.toString().contains("fileName=" + file));
    assertTrue(ask("shared-prefs.get-content", "fileName", file).data.toString().contains("jobKey"));
    assertTrue(ask("shared-prefs.get-value", "fileName", file, "key", "jobKey").data.toString().contains("app value"));
    assertTrue(ask("shared-prefs.set-value", "fileName", file, "key", "jobKey", "value", Map.of("data", "sdk value", "type", "string")).success);
    AppDriver.waitUntil(() -> "sdk value".equals(PreferenceUtils.getStringPreference(main, "jobKey")));
    assertFalse(ask("shared-prefs.set-value", "fileName", file, "key", "jobKey", "value", Map.of("data", "x", "type", "integer")).success);
    assertTrue(ask("shared-prefs.delete-value", "fileName", file, "key", "jobKey").success);
    assertEquals("No preference with given key", ask("shared-prefs.delete-value", "fileName", file, "key", "jobKey").error);
    assertTrue(ask("shared-prefs.clean-file", "fileName", file).success);
    assertTrue(ask("shared-prefs.delete-file", "fileName", file).success);
    assertFalse(new File(main.getDataDir(), "shared_prefs/" + file + ".xml").exists());
  }

  @Test public void sqliteDatabasesAreListedAndQueried() throws Exception {
    signIn();
    Map<?, ?> acme = ((List<Map<?, ?>>) ((Map<?, ?>) ask("sqlite.get-databases").data).get("databases")).stream()
        .filter(d -> d.toString().contains("AcmeFieldCare.sqlite")).findFirst().get();
    SdkServer.Reply rows = ask("sqlite.exec-query", "database", acme.get("id"), "query", "select name from sqlite_master where type = 'table' limit 3");
    assertEquals("{version=11, result={columns=[name], rows=[[tbl_attachment], [tbl_complaint], [tbl_complaint_activity]]}}", rows.data.toString());
    assertTrue(ask("sqlite.exec-query", "database", acme.get("id"), "query", "selec nothing").error.contains("syntax error"));
    assertEquals("Database is not found", ask("sqlite.exec-query", "database", "none", "query", "select 1").error);
    assertTrue(awaitEvent("sqlite.query-executed").payload.toString().contains("sql=select name from sqlite_master"));
  }

  @Test public void locationIsAuthorisedMockedAndUpdated() throws Exception {
    signIn();
    ShadowApplication app = Shadows.shadowOf(main.getApplication());
    app.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    assertTrue(ask("location-monitor.get-auth-status").data.toString().contains("location=false"));
    assertEquals("Doesn't have location permissions", ask("location-monitor.update-location").error);
    assertEquals(false, ((Map<?, ?>) ask("location-monitor.force-permissions").data).get("success"));
    AppDriver.idle(100);
    Intent prompt = app.getNextStartedActivity();
    assertEquals(PermissionActivity.class.getName(), prompt.getComponent().getClassName());
    AppDriver.start(prompt);
    app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    assertTrue(ask("location-monitor.get-auth-status").data.toString().contains("location=true"));
    assertTrue(ask("location-monitor.enable-mock", "latitude", 12.5, "longitude", 77.5, "horizontalAccuracy", 5).success);
    assertTrue(ask("location-monitor.stop-mocking").success);
  }
}
