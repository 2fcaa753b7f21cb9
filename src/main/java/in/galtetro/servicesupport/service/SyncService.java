/*
 * Pushes pending local changes to the server from an IntentService worker thread. Each intent,
 * when no upload is in flight and the network is up, sends the oldest unsynced tbl_sync rows, five
 * at a time, through ApiClient. It then sends stored attachments one at a time as multipart
 * uploads. Each success callback deletes or marks the rows the server confirms and calls the same
 * sync step again, so the uploads chain until a query returns nothing or a request fails (the
 * failed rows stay for a later intent or UploaderWorker). The syncing flag is set before each
 * request and cleared in its callback, and onHandleIntent skips all work while it is set.
 */
package in.galtetro.servicesupport.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.AttachmentModel;
import in.galtetro.servicesupport.util.model.HttpRequestList;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.ApiClient;
import unnamed.AttachmentDao;
import unnamed.AttachmentRepository;
import unnamed.HttpRequestFiller;
import unnamed.PrefKeys;
import unnamed.RetrofitClient;
import unnamed.StringUtils;
import unnamed.SyncDatabase;
import unnamed.SyncRepository;
import unnamed.UploadApi;
import retrofit2.Response;
import androidx.core.app.NotificationCompat;
import retrofit2.Call;
import retrofit2.Callback;

public class SyncService extends IntentService {

    public static final String TAG = SyncService.class.getSimpleName();

    /**
     * Not volatile and written from network callbacks, so it guards against overlapping intents
     * only as far as its writes are seen on the worker thread.
     */
    public boolean syncing;
    /**
     * Static and created on the first syncData call; getDatabase gives the same instance to the
     * sync response callback.
     */
    public static SyncDatabase database;
    public Gson gson;

    public SyncService() {
        super("MyService");
    }


    @Override
    public void onCreate() {

        super.onCreate();
        Log.d(TAG, "onCreate: started");

        gson = new GsonBuilder().setLenient().create();

        // On API 26+ the service moves itself to the foreground with a low-importance channel; the
        // channel id "everest_1" is also used by NetworkSchedulerService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = "everest_1";
            String CHANNEL_NAME = "Everest";
            final NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new
                    NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Service Support Connected");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_app_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.foreground_service_running))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(getString(R.string.foreground_service_running)))
                    .setPriority(0)
                    .build();
            startForeground(1, notification);
            if (notificationManager != null) {
                notificationManager.notify(1, notification);
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Passing true also removes the foreground notification posted in onCreate.
        stopForeground(true);
        Log.d(TAG, "onDestroy:");
    }

    @Override
    public void onHandleIntent(Intent workIntent) {
        Log.d(TAG, "onHandleIntent: started");
        if (!syncing) {
            if (StringUtils.isNetworkAvailable(this)) {
                // syncData runs before syncAttachments, but both start requests that finish later
                // on callbacks, so the two uploads can overlap.
                syncData();
                syncAttachments();
            }
        }
    }

    public final void syncAttachments() {

        final AttachmentDao repository = new AttachmentRepository();

        try {

            // Rows whose attachment value starts with '/9j/' are handled first: each one's code is
            // passed to repository.delete, and a new file upload starts only when there are no
            // such rows.
            List<AttachmentModel> sync = repository.query(AttachmentModel.class,
                    "attachment like '/9j/%'", "");

            for (int i = 0; i < sync.size(); i++) {
                repository.delete(sync.get(i).getAttachmentCode());
            }
            if (sync.size() <= 0) {
                List<AttachmentModel> attachments =
                        repository.query(AttachmentModel.class,
                                "attachment not like '/9j/%'",
                                "date(created_at) limit 1");

                if (attachments != null && !attachments.isEmpty()) {
                    Log.d(TAG, "attachSyncCall: attachment found");
                    uploadAttachment(repository, attachments.get(0));
                } else {
                    Log.d(TAG, "attachSyncCall: attachment empty");
                }
            }
        } catch (Exception e) {
            Log.e("Exception in sync", e.getMessage());
        }
    }

    public final void uploadAttachment(AttachmentDao attachmentDao, AttachmentModel model) {

        // Describes the attachment as an INSERT into tbl_attachment, in the same shape as a
        // tbl_sync row, and HttpRequestFiller wraps it under PrefKeys.SYNC_SERVICE.
        Map<String, Object> map = new HashMap<>();
        map.put("table_name", "tbl_attachment");
        map.put("id", model.getAttachmentCode());
        map.put("createdDate", model.getCreatedAt());
        map.put("operationType", "INSERT");
        map.put("json", model);

        List<Map<String, Object>> syncList = new ArrayList<>();
        syncList.add(map);

        HttpRequestList request = new HttpRequestList();
        HttpRequestFiller.fillListRequestWithSvc(request, syncList, PrefKeys.SYNC_SERVICE);

        // getAttachment holds a file path here; the same string feeds the media type, the file to
        // read and the part's file name.
        RequestBody requestFile = RequestBody.create(mediaTypeOf(model.getAttachment()),
                new File(model.getAttachment()));

        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                new File(model.getAttachment()).getName(),
                requestFile);

        RequestBody data = RequestBody.create(MultipartBody.FORM, gson.toJson(request));
        // The flag is set before the call is handed to enqueue, so a new intent arriving during the
        // upload does nothing.
        syncing = true;
        Call<HttpResponse> attachSyncCall = RetrofitClient.getInstance()
                .create(UploadApi.class).upload(data, body);

        Log.d(TAG, "attachSyncCall: attachment api enqueued");
        attachSyncCall.enqueue(new Callback<HttpResponse>() {
            @Override
            public void onFailure(Call<HttpResponse> call, Throwable t) {
                Log.d(TAG, "attachSyncCall: attachment api failed");

                syncing = false;
                // For a failure whose message or type shows the file is missing or unreadable, the
                // attachment code is passed to delete, so the next pass moves on instead of
                // retrying the same file; other failures wait for the next intent.
                if (String.valueOf(t.getMessage()).contains("Permission denied") ||
                        String.valueOf(t.getMessage()).contains(
                                "No such file or directory") ||
                        t.toString().contains("FileNotFoundException")) {
                    attachmentDao.delete(model.getAttachmentCode());
                    runAttachmentSync(SyncService.this);
                }
            }

            @Override
            public void onResponse(Call<HttpResponse> call,
                                   Response<HttpResponse> response) {
                Log.d(TAG, "attachSyncCall: attachment api success");

                // Only a response for which response.isSuccessful() is true and whose data holds "successId"
                // triggers the next attachment; the flag is cleared on every response.
                syncing = false;
                if (response.isSuccessful() && response.body() != null
                        && response.body().getData() != null) {
                    if (response.body().getData().get("successId") != null) {
                        attachmentDao.delete(response.body().getData().get("successId").toString());
                        runAttachmentSync(SyncService.this);
                    }
                }
            }
        });
    }

    public final void syncData() {
        try {
            // The database is created on the first call and kept in the static field; every call
            // sends the next batch.
            if (database == null) {
                database = new SyncRepository();
            }
                // The statement removes tbl_travel_details sync rows created 36 or more hours ago;
                // for example, a row from 10:00 on one day is removed from 22:00 the next day.
                if (database.execRawSql("delete from tbl_sync where table_name = 'tbl_travel_details' AND datetime(createdDate) <= datetime('now', '-36 Hour','localtime')")) {
                    List<Map<String, Object>> sync = database.queryMaps(
                            "select * from tbl_sync where isSync = '0' and table_name <> 'tbl_attachment' order by date(createdDate) limit 5");
                    uploadSyncData(database, sync);
                }
        } catch (Exception e) {
            Log.e("Exception in sync", e.getMessage());
        }
    }

    public final void uploadSyncData(final SyncDatabase database, List<Map<String, Object>> sync) {
        Log.d(TAG, "syncDataCall: sync started");

            // An empty or null batch only logs and leaves syncing unchanged.
            if (sync != null && !sync.isEmpty()) {
                Log.d(TAG, "syncDataCall: sync data found");

                ApiClient siteListApiClient = new ApiClient();
                siteListApiClient.setCallback(new ApiClient.ApiCallback() {
                    @Override
                    public void onError(String error, String errorData) {
                        Log.d(TAG, "syncDataCall: sync api failed");

                        // On error the flag is cleared and the batch stays in tbl_sync, to be sent
                        // again by the next intent or UploaderWorker's next run.
                        syncing = false;
                    }

                    @Override
                    public void onResponse(HttpResponse response, String tag) {
                        Log.d(TAG, "syncDataCall: sync api success");
                        syncing = false;
                        if (response != null) {
                            if (response.getData() != null) {
                                List<?> list = new ArrayList<>();
                                String successId = null;

                                // successId is the server's comma-separated list of ids it
                                // accepted; only those rows are deleted, so a partial success
                                // leaves the rest for the next batch.
                                if (response.getData().get("successId") != null) {
                                    successId = response.getData().get("successId").toString();
                                }
                                if (successId != null && !successId.isEmpty()) {
                                    // Uses the static database through getDatabase, which holds
                                    // the instance syncData created.
                                    getDatabase().execRawSql("DELETE FROM tbl_sync WHERE id "
                                            + "in (" + toSqlInList(successId) + ");");
                                    // Calling syncData again sends the next batch, so the chain
                                    // stops when a response has no successId, a request fails or
                                    // the batch is empty.
                                    runSyncData(SyncService.this);
                                }
                            }
                        }
                    }
                });
                siteListApiClient.setService(PrefKeys.SYNC_SERVICE);

                syncing = true;
                // The flag is set just before the upload starts, and cleared in either callback.
                siteListApiClient.upload(sync, PrefKeys.SYNC_SERVICE);

            } else {
                Log.d(TAG, "syncDataCall: sync table empty");
            }

    }

    public static void runSyncData(SyncService service) {
        service.syncData();
    }

    /**
     * Turns a comma-separated id list into a quoted SQL IN list, removing any quotes already there
     * and then doubling inner single quotes. Example: "12, 'a''b',x" becomes "'12','a''b','x'": 12
     * is quoted, 'a''b' is stripped to a'b and re-escaped, and x is quoted.
     */
    private static String toSqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            // The length check keeps a lone "'" from being stripped to a negative range; it is
            // escaped as a value instead.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Returns the value it was given, so a caller can set the flag and test it in one expression.
     */
    public static boolean setSyncing(SyncService service, boolean syncing) {
        service.syncing = syncing;
        return syncing;
    }

    private static MediaType mediaTypeOf(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null ? MediaType.parse(type) : null;
    }

    public static void runAttachmentSync(SyncService service) {
        service.syncAttachments();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns null until syncData has run once.
     */
    public static SyncDatabase getDatabase() {
        return database;
    }


}
