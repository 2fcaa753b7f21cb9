/*
 * Pushes pending rows from the local sync table to the server in small batches while a status
 * dialog is shown. A background task first deletes travel-detail sync rows older than 36 hours. It
 * then reads up to 100 unsynced rows, excluding attachments and ordered by creation date, and
 * splits them into batches of five. Batches are posted one at a time; each response deletes the
 * acknowledged rows and triggers the next batch. The dialog closes when the queue empties or an
 * error arrives.
 */
package in.galtetro.servicesupport.forcesync;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import in.galtetro.servicesupport.BaseActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.SyncDatabase;
import unnamed.SyncRepository;

public class ForceSyncDialog extends DialogFragment implements ApiClient.ApiCallback{
    public TextView statusView;
    public SyncDatabase dbHelper;
    /**
     * Queue of batches still to send. The head is the batch in flight and is removed only when its
     * response comes back.
     */
    public List<List<Map<String, Object>>> pendingBatches;

    public static ForceSyncDialog getInstance() {
        return new ForceSyncDialog();
    }
    //constructor
    public ForceSyncDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.layout_syncing_data, container);

        statusView = rootView.findViewById(R.id.statusView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView.setText("Syncing data...");
        dbHelper = new SyncRepository();
        // Sync the data
        pendingBatches = new ArrayList<>();
        new SyncTask().execute();
    }

    public class SyncTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {

        @Override
        public List<Map<String, Object>> doInBackground(Void... voids) {
            List<Map<String, Object>> result = new ArrayList<>();
            // Rows are read only if the cleanup reports success; otherwise the empty result
            // dismisses the dialog. For example, a travel row created 40 hours ago is deleted,
            // while one from 30 hours ago is kept.
            if(getDbHelper(ForceSyncDialog.this).execRawSql("delete from tbl_sync where table_name = 'tbl_travel_details' AND datetime(createdDate) <= datetime('now', '-36 Hour','localtime')")) {
                // The limit of 100 caps one run at 20 batches; rows beyond it wait for a later
                // run.
                result = getDbHelper(ForceSyncDialog.this).queryMaps("select * from tbl_sync where isSync = '0' and table_name <> 'tbl_attachment' order by date(createdDate) limit 100");
            }


            return result;
        }

        @Override
        public void onPostExecute(List<Map<String, Object>> result) {
            super.onPostExecute(result);
            if (result != null && !result.isEmpty()) {

                int batchSize = 5;
                for (int i = 0; i < result.size(); i += batchSize) {
                    // For 12 rows this gives index ranges [0,5), [5,10) and [10,12). Each batch is
                    // a subList view backed by result.
                    getPendingBatches(ForceSyncDialog.this).add(result.subList(i, Math.min(i + batchSize, result.size())));
                }

                // Start sending the first batch
                runNextBatch(ForceSyncDialog.this);

            } else {
                dismiss();
            }
        }
    }

    public static SyncDatabase getDbHelper(ForceSyncDialog forceSyncDialog) {
        return forceSyncDialog.dbHelper;
    }
    /**
     * Sends the head batch without removing it, using a new ApiClient each time. An empty queue
     * dismisses the dialog.
     */
    public final void sendNextBatch() {
        if (pendingBatches != null && !pendingBatches.isEmpty()) {
            ApiClient apiClient = new ApiClient();
            apiClient.setCallback(this);
            apiClient.setEndpoint(AppConstants.SYNC_ENDPOINT);
            apiClient.post(pendingBatches.get(0), AppConstants.SYNC_ENDPOINT);
        } else {
            dismiss();
        }
    }
    @Override
    public void onResponse(HttpResponse response, String endpoint) {
        // A missing response or missing data deletes nothing, but the code below still moves on to
        // the next batch. The rows stay in tbl_sync.
        if (response != null && response.getData() != null) {
            String successId = null;
            if (response.getData().get("successId") != null) {
                successId = response.getData().get("successId").toString();
            }
            if (successId != null && !successId.isEmpty()) {
                // A comma-separated id list such as "3, 7,,9" becomes "'3','7','9'".
                String idList = toSqlLiteralList(successId);
                if (!idList.isEmpty()) {
                    String sql_query = "DELETE FROM tbl_sync WHERE id in (" + idList + ");";
                    getDbHelper(ForceSyncDialog.this).execRawSql(sql_query);
                }
            }
        }
        if (pendingBatches != null && !pendingBatches.isEmpty()) {
            // The head is dropped whatever the response said, which keeps the batch loop moving.
            pendingBatches.remove(0);
            sendNextBatch();
        }
    }

    @Override
    public void onError(String endpoint, String error) {
        // An error stops the whole run and leaves any remaining batches unsent. The host activity
        // must be a BaseActivity, and the dialog is dismissed only while it is attached.
        if(getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showToast("Something went wrong!");
            dismiss();
        }
    }

    /**
     * Each id is trimmed and empty ones are skipped. Single quotes are doubled, so a'b becomes
     * 'a''b', and every value is wrapped in quotes.
     */
    private static String toSqlLiteralList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Returns the queue itself as a raw List, so the inner task's additions go straight into it.
     */
    public static List getPendingBatches(ForceSyncDialog forceSyncDialog) {
        return forceSyncDialog.pendingBatches;
    }

    public static void runNextBatch(ForceSyncDialog forceSyncDialog) {
        forceSyncDialog.sendNextBatch();
    }
}
