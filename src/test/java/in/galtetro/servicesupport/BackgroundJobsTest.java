package in.galtetro.servicesupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import in.galtetro.servicesupport.service.NetworkSchedulerService;
import in.galtetro.servicesupport.service.SyncService;
import org.robolectric.Robolectric;
import android.net.ConnectivityManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import backend.BackendStore;
import in.galtetro.servicesupport.model.AttachmentModel;
import in.galtetro.servicesupport.model.Notification;
import in.galtetro.servicesupport.service.UploaderWorker;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import unnamed.AssetDatabaseHelper;
import unnamed.AttachmentRepository;
import unnamed.DataSaver;
import unnamed.SyncRepository;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

  @Before public void freshDatabase() {
    AssetDatabaseHelper.instance = null;
  }

  /** Creates the worker through WorkManager's default factory and runs it as WorkManager does. */
  static ListenableWorker.Result runWorker(Context context, Class<? extends ListenableWorker> worker) throws Exception {
    Executor direct = Runnable::run;
    WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
        new WorkerParameters.RuntimeExtras(), 1, 0, direct, new WorkManagerTaskExecutor(direct),
        WorkerFactory.getDefaultWorkerFactory(), null, null);
    return WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(context, worker.getName(), params).startWork().get();
  }

  static void queue(String title) {
    Notification row = new Notification();
    row.setTitle(title);
    new DataSaver<Notification>().insert(row);
  }

  static AttachmentModel attachment(String code, File file) {
    AttachmentModel model = new AttachmentModel();
    model.setAttachmentCode(code);
    model.setAttachment(file.getPath());
    model.setCreatedAt("2026-01-0" + code.length() + " 10:00:00");
    new AttachmentRepository().save(model);
    return model;
  }

  static List<Map<String, Object>> queued() {
    List<Map<String, Object>> rows = new SyncRepository().queryMaps("select * from tbl_sync where isSync = '0'");
    return rows == null ? Collections.emptyList() : rows;
  }

  static boolean titled(BackendStore store, String title) {
    for (Map<String, Object> row : store.synced("tbl_notification")) {
      if (String.valueOf(row).contains(title)) return true;
    }
    return false;
  }

  @Test public void uploadWorkerSendsQueueAndAttachmentsAndDropsRowWithoutFile() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    assertFalse(WorkManager.getInstance(main).getWorkInfosForUniqueWork(UploaderWorker.class.getName() + ".periodic").get().isEmpty());
    queue("worker-row");
    File photo = new File(main.getFilesDir(), "photo.jpg");
    Files.write(photo.toPath(), new byte[] {1, 2, 3});
    attachment("W1", photo);
    attachment("W22", new File(main.getFilesDir(), "gone.jpg"));

    assertEquals(ListenableWorker.Result.success(), runWorker(main, UploaderWorker.class));
    BackendStore store = AppDriver.backend().store();
    assertTrue(titled(store, "worker-row"));
    assertTrue(queued().isEmpty());
    assertArrayEquals(new byte[] {1, 2, 3}, store.uploadedFile("W1"));
    assertNull(store.uploadedFile("W22"));
    assertTrue(new AttachmentRepository().query(AttachmentModel.class, "", "").isEmpty());
  }

  @Test public void forceSyncUploadsQueueInBatchesAndNotOffline() throws Exception {
    MainActivity main = AppDriver.signIn("5550100002");
    for (int i = 0; i < 7; i++) queue("force-" + i);
    ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo online = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(null);
    shadowOf(main).clickMenuItem(R.id.menu_force_sync);
    AppDriver.idle(100);
    assertNull(main.getSupportFragmentManager().findFragmentByTag("ForceSyncDialog"));

    shadowOf(cm).setActiveNetworkInfo(online);
    int before = AppDriver.backend().store().requests().size();
    shadowOf(main).clickMenuItem(R.id.menu_force_sync);
    AppDriver.waitUntil(() -> queued().isEmpty());
    for (int i = 0; i < 7; i++) assertTrue(titled(AppDriver.backend().store(), "force-" + i));
    List<Map<String, Object>> sent = AppDriver.backend().store().requests();
    int batches = 0;
    for (Map<String, Object> r : sent.subList(before, sent.size())) {
      if ("sync/upload".equals(r.get("svc"))) { batches++; assertTrue(((List<?>) r.get("content")).size() <= 5); }
    }
    assertEquals(2, batches);
    AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ForceSyncDialog") == null);
  }

  static String toast() {
    android.view.View view = ShadowToast.getLatestToast().getView();
    return view instanceof TextView ? ((TextView) view).getText().toString()
        : ((TextView) ((android.view.ViewGroup) view).findViewById(R.id.toast_text)).getText().toString();
  }

  @Test @SuppressWarnings("unchecked")
  public void backupZipsDatabasesAndPreferencesToFtpAndReportsMissingDetails() throws Exception {
    File home = Files.createTempDirectory("ftp").toFile();
    new File(home, "backup").mkdir();
    int port;
    try (java.net.ServerSocket free = new java.net.ServerSocket(0)) { port = free.getLocalPort(); }
    Map<String, Object> ftp = (Map<String, Object>) AppDriver.backend().store().config().get("ftpDetail");
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress(String.valueOf(ftp.get("host")));
    listener.setPort(port);
    factory.addListener("default", listener.createListener());
    BaseUser user = new BaseUser();
    user.setName(String.valueOf(ftp.get("username")));
    user.setPassword(String.valueOf(ftp.get("password")));
    user.setHomeDirectory(home.getPath());
    user.setAuthorities(List.of(new WritePermission()));
    factory.getUserManager().save(user);
    FtpServer server = factory.createServer();
    server.start();
    String before = String.valueOf(ftp.get("port"));
    ftp.put("port", String.valueOf(port));
    try {
      MainActivity main = AppDriver.signIn("5550100001");
      ShadowToast.reset();
      shadowOf(main).clickMenuItem(R.id.menu_backup);
      AppDriver.waitUntil(() -> ShadowToast.getLatestToast() != null && toast().matches("Backup taken successfully|Error occurred!"));
      assertEquals("Backup taken successfully", toast());
      File[] zips = new File(home, "backup").listFiles();
      assertEquals(1, zips.length);
      java.util.Set<String> names = new java.util.HashSet<>();
      try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zips[0]))) {
        for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(new File(e.getName()).getName());
      }
      assertTrue(names.toString(), names.contains("AcmeFieldCare.sqlite"));
      assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith(".xml")));

      ShadowToast.reset();
      unnamed.PreferenceUtils.putStringPreference(main, "ftpDetails", "");
      shadowOf(main).clickMenuItem(R.id.menu_backup);
      AppDriver.idle(100);
      assertEquals("No FTP Details Found", toast());
    } finally {
      ftp.put("port", before);
      server.stop();
    }
  }

  @Test public void syncServiceStartedByItsIntentSendsQueueAndAttachment() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    queue("service-row");
    File photo = new File(main.getFilesDir(), "service.jpg");
    Files.write(photo.toPath(), new byte[] {4, 5});
    attachment("S1", photo);
    SyncService.database = null;
    Robolectric.buildIntentService(SyncService.class, new Intent(main, SyncService.class)).create().handleIntent();
    BackendStore store = AppDriver.backend().store();
    AppDriver.waitUntil(() -> queued().isEmpty() && store.uploadedFile("S1") != null);
    assertTrue(titled(store, "service-row"));
    assertArrayEquals(new byte[] {4, 5}, store.uploadedFile("S1"));
    AppDriver.waitUntil(() -> new AttachmentRepository().query(AttachmentModel.class, "", "").isEmpty());
  }

  static long syncUploads(BackendStore store) {
    return store.requests().stream().filter(r -> "sync/upload".equals(r.get("svc"))).count();
  }

  @Test public void syncServiceLeavesARejectedBatchForTheNextIntent() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    queue("rejected-row");
    BackendStore store = AppDriver.backend().store();
    store.rejectSync = true;
    long before = syncUploads(store);
    SyncService.database = null;
    Robolectric.buildIntentService(SyncService.class, new Intent(main, SyncService.class)).create().handleIntent();
    AppDriver.waitUntil(() -> syncUploads(store) > before);
    for (int i = 0; i < 20; i++) { AppDriver.idle(50); Thread.sleep(20); }
    assertEquals(before + 1, syncUploads(store));
    assertFalse(queued().isEmpty());

    store.rejectSync = false;
    Robolectric.buildIntentService(SyncService.class, new Intent(main, SyncService.class)).create().handleIntent();
    AppDriver.waitUntil(() -> queued().isEmpty());
    assertTrue(titled(store, "rejected-row"));
  }

  @Test public void networkJobRegistersReceiverAndSchedulesUploadWhenConnected() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    JobInfo job = jobs.getAllPendingJobs().stream()
        .filter(j -> j.getService().getClassName().equals(NetworkSchedulerService.class.getName())).findFirst().get();
    NetworkSchedulerService service = Robolectric.buildService(NetworkSchedulerService.class).create().get();
    assertTrue(service.onStartJob(null));
    assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        .contains(service.networkReceiver));
    WorkManager work = WorkManager.getInstance(main);
    String name = UploaderWorker.class.getName();

    ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo online = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(null);
    main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    AppDriver.idle(100);
    assertTrue(work.getWorkInfosForUniqueWork(name).get().isEmpty());
    shadowOf(cm).setActiveNetworkInfo(online);
    main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    AppDriver.idle(100);
    assertEquals(1, work.getWorkInfosForUniqueWork(name).get().size());
    assertEquals(0, job.getId());
  }
}
