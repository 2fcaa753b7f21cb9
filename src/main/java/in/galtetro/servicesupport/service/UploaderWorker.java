/*
 * Pushes pending local sync rows to the server, then uploads stored attachment files one at a
 * time, but only when the network is available. doWork runs syncTableData first and then
 * syncAttachments, resetting the shared retryCount before each so the two passes get separate
 * retry budgets. Each pass calls itself again after the server confirms a batch, deleting the
 * local rows named in the response's "successId", and stops once its query finds nothing.
 * Exceptions are logged and retried through the same recursion until retryCount passes maxRetries.
 */
package in.galtetro.servicesupport.service;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.AppConstants;
import unnamed.ApiClient2;
import retrofit2.Response;
import unnamed.AttachmentDao;
import unnamed.AttachmentRepository;
import unnamed.HttpRequestFiller;
import unnamed.PermissionDialogs;
import unnamed.RetrofitClient;
import unnamed.SyncDatabase;
import unnamed.SyncRepository;
import unnamed.UploadApi;

public class UploaderWorker extends Worker {


    public static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Both passes check retryCount <= maxRetries, so with 3 the counts 0, 1, 2 and 3 each allow
     * another call: four retries, five attempts in all.
     */
    public int maxRetries = 3;
    public int retryCount;
    public SyncDatabase database = new SyncRepository();
    /**
     * Used only to serialise the request list into the JSON part of the attachment upload.
     */
    public final Gson gson = new GsonBuilder().setLenient().create();

    public UploaderWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        Log.d("UPLOAD_WORKER", "UploaderWorker: initiated");
    }

    @Override
    public Result doWork() {
        Log.d("UPLOAD_WORKER", "doWork: ");
        // Without a network nothing is attempted, and success is returned either way.
        if (PermissionDialogs.isNetworkAvailable(getApplicationContext())) {
            Log.d("UPLOAD_WORKER", "doWork: started sync table data sync");
            retryCount = 0;
            syncTableData();
            Log.d("UPLOAD_WORKER", "doWork: completed sync table data sync");

            Log.d("UPLOAD_WORKER", "doWork: started attachment data sync");
            retryCount = 0;
            syncAttachments();
            Log.d("UPLOAD_WORKER", "doWork: completed attachment table data sync");
        }
        return Result.success();
    }

    public final void syncAttachments() {
        AttachmentDao attachmentRepo = new AttachmentRepository();
        AttachmentModel attachmentModel = null;
        try {
            // Rows whose attachment starts with the literal '/9j/' are deleted. If any existed,
            // this call uploads nothing and does not recurse, so uploading waits for a later run
            // of the worker.
            List<AttachmentModel> list = attachmentRepo.query(AttachmentModel.class, "attachment like '/9j/%'", "");
            for (int i = 0; i < list.size(); i++) {
                attachmentRepo.delete(list.get(i).getAttachmentCode());
            }

            if (list.size() <= 0) {
                // finding first data from attachment repo
                list = attachmentRepo.query(AttachmentModel.class, "attachment not like '/9j/%'", "date(created_at) limit 1");
                if (list == null || list.isEmpty()) {
                    retryCount = 0;
                    // if nothing found then finish
                    Log.d("UPLOAD_WORKER", "attachSyncCall: attachment empty");
                } else {
                    attachmentModel = list.get(0);
                    Log.d("UPLOAD_WORKER", "attachSyncCall: attachment found");
                    Map<String, Object> attachmentTable = new HashMap<>();
                    attachmentTable.put("table_name", "tbl_attachment");
                    attachmentTable.put("id", attachmentModel.getAttachmentCode());
                    attachmentTable.put("createdDate", attachmentModel.getCreatedAt());
                    attachmentTable.put("operationType", "INSERT");
                    attachmentTable.put("json", attachmentModel);


                    List<Map<String, Object>> listOfData = new ArrayList<>();
                    listOfData.add(attachmentTable);
                    HttpRequestList listRequest = new HttpRequestList();
                    // The attachment row is wrapped as a one-item list shaped like a tbl_sync
                    // entry, with operationType INSERT.
                    HttpRequestFiller.fillListRequestWithSvc(listRequest, listOfData, AppConstants.SVC);
                    // Prepare the file part
                    String type = URLConnection.guessContentTypeFromName(attachmentModel.getAttachment());
                    RequestBody mediaTypeString = RequestBody.create(type != null ? MediaType.parse(type) : null,
                            new File(attachmentModel.getAttachment()));
                    MultipartBody.Part file = MultipartBody.Part.createFormData("file",
                            new File(attachmentModel.getAttachment()).getName(),
                            mediaTypeString);


                    RequestBody jsonBody = RequestBody.create(MultipartBody.FORM, gson.toJson(listRequest));

                    // Perform the network call.
                    Response<HttpResponse> response = RetrofitClient.getClient().create(UploadApi.class).upload(jsonBody, file).execute();
                    Log.d("UPLOAD_WORKER", "attachSyncCall: attachment api success");
                    // Only a response carrying "successId" deletes a row and moves on. The deleted
                    // id is the one the server returns, not the local attachmentCode. A successful
                    // response without it ends the pass with no retry.
                    if (response.isSuccessful() && (response.body()).getData().get("successId") != null) {
                        attachmentRepo.delete((response.body()).getData().get("successId").toString());
                        // retryCount is not reset on success, so retries are counted across the
                        // whole pass.
                        syncAttachments();
                    }
                    Log.d("UPLOAD_WORKER", "attachSyncCall: attachment api enqueued");
                }
            }
        } catch (Exception e) {
            Throwable throwable = e;
            Log.e("UPLOAD_WORKER", "attachSyncCall: ", throwable);
            Log.e("UPLOAD_WORKER", "attachSyncCall: attachment api failed", throwable);
            // Files that cannot be read are removed from the local store so they do not block the
            // queue. attachmentModel is non-null only if a row had already been picked before the
            // failure.
            if (String.valueOf(throwable.getMessage()).contains("Permission denied") ||
                    String.valueOf(throwable.getMessage()).contains("No such file or directory") ||
                    throwable.toString().contains("FileNotFoundException")) {
                if (attachmentModel != null)
                    attachmentRepo.delete(attachmentModel.getAttachmentCode());
            }

            if (retryCount <= maxRetries) {
                retryCount++;
                syncAttachments();
            }
        }
    }

    public final void syncTableData() {
        try {
            // Sending goes ahead only when database.execRawSql returns true for this statement, which
            // deletes tbl_travel_details sync rows older than 36 hours. On false, the pass ends
            // silently.
            if (database.execRawSql("delete from tbl_sync where table_name = 'tbl_travel_details' AND datetime(createdDate) <= datetime('now', '-36 Hour','localtime')")) {
                // Batches at most five unsynced rows, oldest date first. Attachments are left to
                // syncAttachments.
                List<Map<String, Object>> tableData = database.queryMaps("select * from tbl_sync where isSync = '0' and table_name <> 'tbl_attachment' order by date(createdDate) limit 5");
                Log.d("UPLOAD_WORKER", "syncDataCall: sync started");
                if (tableData != null && !tableData.isEmpty()) {
                    HttpRequestList listRequest = new HttpRequestList();
                    HttpRequestFiller.fillListRequestWithSvc(listRequest, tableData, AppConstants.SVC);
                    // The call is synchronous. A null response or null data ends the pass without
                    // retry.
                    HttpResponse sendToServer = (HttpResponse) ApiClient2.getInstance().send(listRequest).getResponse();
                    Log.d("UPLOAD_WORKER", "syncDataCall: sync api success");
                    if (sendToServer != null && sendToServer.getData() != null) {
                        String ids = null;
                        if (sendToServer.getData().get("successId") != null) {
                            ids = sendToServer.getData().get("successId").toString();
                        }

                        if (ids != null && !ids.isEmpty()) {
                            // The server's comma-separated ids are requoted before being placed in
                            // the IN clause. Recursing sends the next five rows.
                            database.execRawSql("DELETE FROM tbl_sync WHERE id in (" + toSqlLiteralList(ids) + ");");
                            syncTableData();
                        }
                    }
                } else {
                    Log.d("UPLOAD_WORKER", "syncDataCall: sync table empty");
                    retryCount = 0;
                }
            }

        } catch (Exception e) {
            Log.e("UPLOAD_WORKER", "syncDataCall: ", e);
            if (retryCount <= maxRetries) {
                retryCount++;
                syncTableData();
            }
        }
    }

    /**
     * Turns a comma-separated id list into quoted SQL literals. Each part is trimmed, one
     * surrounding pair of single quotes is stripped, and inner quotes are doubled. For example,
     * "12, '34'" becomes '12','34' and o'k becomes 'o''k'. An empty part yields ''.
     */
    private static String toSqlLiteralList(String ids) {
        StringBuilder builder = new StringBuilder();
        for (String part : ids.split(",")) {
            String value = part.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return builder.toString();
    }
}
