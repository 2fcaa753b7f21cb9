/*
 * Runs the launch screen. After a two-second delay it sends the user to the login screen or the
 * main screen, or first runs an online start-up check while showing progress text. That check
 * posts the stored mobile number to the activation endpoint through ApiClient, with this activity
 * as the callback, and onResponse dispatches on the request tag. A successful reply can block the
 * user, reject the device date, prompt for an update, store settings and supply the master
 * endpoints in masterApis. fetchMasterData requests the head of that list, MasterSyncTask stores
 * the reply and removes the head, and the chain repeats until the list is empty, ending on the
 * main screen.
 */
package in.galtetro.servicesupport;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrarix.sdk.CyraRix;
import com.google.android.gms.common.util.Strings;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import in.galtetro.servicesupport.model.FTPModel;
import in.galtetro.servicesupport.model.GeneralMasterModel;
import in.galtetro.servicesupport.service.NetworkSchedulerService;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.DateFormatUtil;
import unnamed.UserQuery;
import unnamed.AssetDatabaseHelper;
import unnamed.OrganisationQuery;
import unnamed.PreferenceUtils;
import unnamed.ApiClient;
import unnamed.SessionCleaner;
import unnamed.PrefsReader;
import unnamed.AppConstants;
import unnamed.ProjectRepository;
import unnamed.GeneralMasterRepository;
import unnamed.PermissionDialogs;
import unnamed.LocationMasterStore;

/**
 * Each request sets the ApiClient tag to its URL, so onResponse and onError can tell replies apart
 * by that string. The one exception is the general-master fallback, which is tagged "General".
 */
public class SplashActivity extends AppCompatActivity implements ApiClient.ApiCallback {
    public LinearLayout loadingLayout;
    public TextView statusText, titleText;
    /**
     * A fresh client is created for every request, so this field only ever holds the most recent
     * one.
     */
    public ApiClient apiClient = null;
    /**
     * Queue of endpoint paths taken from the activation reply. The head is the request in flight,
     * and MasterSyncTask removes it once the reply arrives.
     */
    public List<String> masterApis = null;
    /**
     * Holds the rows returned by the local spare_type query in fetchMasterData. The async tasks
     * use their own local lists.
     */
    public List<GeneralMasterModel> masterData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadingLayout = findViewById(R.id.loading_layout);
        statusText = findViewById(R.id.loading_status);
        titleText = findViewById(R.id.splash_title_portrait);
        masterData = new ArrayList<>();
        titleText.setText(AppConstants.SPLASH_TITLE);
        // Called only to create the helper instance before later database work; the return value
        // is not used.
        AssetDatabaseHelper.getInstance(this);
        fetchFcmToken();
        scheduleNetworkJob();
        // The no-argument Handler posts to the current thread's looper, so the routing runs on the
        // main thread 2000 ms later.
        new Handler().postDelayed(() -> routeAfterSplash(), 2000L);
    }

    private void routeAfterSplash() {
        // Passing null keeps the existing status text and only makes the loading layout visible.
        showLoading(null);
        String sessionToken = PrefsReader.getString(this, AppConstants.KEY_SESSION);
        // A null or empty session token always leads to login. With a session, an online device
        // runs the activation check and an offline one goes straight to the main screen.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            openScreen("LOGIN");
        }
        else
        {
            if (PermissionDialogs.isNetworkAvailable(this)) {
                requestActivation();
            } else {
                openScreen("MAIN");
            }
        }
    }

    public final void requestActivation() {
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("mobileNo", PreferenceUtils.getStringPreference(this, AppConstants.KEY_MOBILE_NO));
        sendRequest(paramsList, "app-activation/initialization");
    }

    public final void sendRequest(Map<String, Object> paramsList, String url) {
        // For the activation URL the status reads as a version check. For other URLs it shows the
        // part before the first slash, e.g. "project-location/master" becomes "Fetching
        // project-location...". A URL without a slash leaves the text unchanged.
        if ("app-activation/initialization".equalsIgnoreCase(url)) {
            setStatusText("Checking version...");
        } else if (url.contains("/")) {
            String temp = url.split("/")[0];
            setStatusText("Fetching " + temp + "...");
        }

        apiClient = new ApiClient();
        apiClient.setCallback(this);
        apiClient.setTag(url);
        apiClient.post(paramsList, url);
    }

    /**
     * Posts the served URL as requestUrl. Its tag matches no case in onResponse, so a successful
     * reply is ignored, and onError ignores a failure too so the chain continues.
     */
    public final void sendAcknowledgement(String url) {
        apiClient = new ApiClient();
        apiClient.setCallback(this);
        apiClient.setTag("request-master/acknowledgement");
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("requestUrl", url);
        apiClient.post(paramsList, "request-master/acknowledgement");
    }


    /**
     * Both branches use job id 0, so scheduling again replaces the earlier job with that id. The
     * job needs charging and any network, and is persisted across reboots.
     */
    public final void scheduleNetworkJob() {

        JobInfo myJobInfo;
        // From Android N on, a one-off job runs after at least 1000 ms; earlier releases build a
        // periodic job with a 1000 ms interval instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myJobInfo = new JobInfo.Builder(0, new ComponentName(this, NetworkSchedulerService.class))
                    .setRequiresCharging(true)
                    .setMinimumLatency(1000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .build();
        } else {
            myJobInfo = new JobInfo.Builder(0, new ComponentName(this, NetworkSchedulerService.class))
                    .setRequiresCharging(true)
                    .setPeriodic(1000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .build();
        }


        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            if (myJobInfo != null) {
                jobScheduler.schedule(myJobInfo);
            }
        }
    }


    public final void fetchFcmToken() {
        // A token is fetched only while the "newToken" preference is empty or whitespace, so later
        // launches skip the request once one is stored.
        if (Strings.isEmptyOrWhitespace(PreferenceUtils.getStringPreference(this, "newToken"))) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(this::onTokenRefreshed);
        }
    }

    private void onTokenRefreshed(Task<String> task) {
        // A failed task stores nothing, which leaves the preference empty so the next launch tries
        // again.
        if (task.isSuccessful()) {
            String token = task.getResult();
            Log.d("TOkenIS", "Refreshed token Splash screen: " + token);
            PreferenceUtils.putStringPreference(this, "newToken", token);
        }
    }

    // ================= NETWORK RESPONSE =================

    @Override
    public void onError(String message, String url) {
        // Only a failed activation check shows a dialog, whose OK opens the main screen; the
        // dialog is skipped while the activity is finishing. A failed acknowledgement is ignored;
        // any other failed request, including master calls, goes straight to the main screen.
        if ("app-activation/initialization".equals(url)) {
            Dialog dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_dialog_error)
                    .setMessage(getString(R.string.activation_error_message))
                    .setPositiveButton("OK", (dialogInterface, which) -> onInitErrorOk(dialogInterface, which))
                    .create();
            if (!isFinishing()) {
                dialog.show();
            }
        } else if (!"request-master/acknowledgement".equals(url)) {
            openScreen("MAIN");
        }
    }

    @Override
    public void onResponse(HttpResponse httpResponse, String url) {
        Log.d("TAG", url);
        // Endpoints from masterApis go to MasterSyncTask and the "General" fallback goes to
        // GeneralSyncTask. Any other tag that is the head of masterApis also goes to
        // MasterSyncTask; other tags, such as the acknowledgement, are ignored.
        switch (url) {
            case "app-activation/initialization":
                handleActivationResponse(httpResponse);
                break;

            case "general/master":
            case "organization/master":
            case "user/master":
            case "project-location/master":
            case "project/master":
                new MasterSyncTask().execute(url, httpResponse);
                break;

            case "General":
                new GeneralSyncTask().execute(url, httpResponse);
                break;

            default:
                if (masterApis != null && !masterApis.isEmpty() && url.equals(masterApis.get(0))) {
                    new MasterSyncTask().execute(url, httpResponse);
                }
                break;
        }
    }

    public final void handleActivationResponse(HttpResponse httpResponse) {
        // A null or non-success reply opens the main screen.
        if (httpResponse != null && httpResponse.getStatus().equalsIgnoreCase("success")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LinkedTreeMap ftpDetails;
            // Gson reads JSON numbers into the map as Double, so the value is compared after
            // parsing; a received 1.0 counts as blocked.
            if (httpResponse.getData().get("isBlock") != null && Double.parseDouble(httpResponse.getData().get("isBlock").toString()) == 1) {
                builder.setIcon(R.drawable.ic_dialog_error);
                builder.setMessage("Your login is blocked! Contact administrator.");
                builder.setPositiveButton("OK", (dialog, which) -> onBlockedDialogOk(dialog, which));
                builder.setCancelable(false);
                AlertDialog dialog3 = builder.create();
                dialog3.show();
            } else {
                // Compares today's date, formatted by DateFormatUtil, with the text before the
                // first space of serverTime. On a mismatch the dialog's OK closes the activity.
                if (httpResponse.getData().get("serverTime") != null && !DateFormatUtil.format(new Date()).equalsIgnoreCase(httpResponse.getData().get("serverTime").toString().split(" ")[0])) {
                    builder.setIcon(R.drawable.ic_dialog_error);
                    builder.setMessage("System date is invalid! You can not perform any operation.");
                    builder.setPositiveButton("OK", (dialog, which) -> onDateInvalidDialogOk(dialog, which));
                    builder.setCancelable(false);
                    AlertDialog dialog3 = builder.create();
                    dialog3.show();
                } else {
                    // The raw ftpDetail map is stored as JSON under "ftpDetails". requireNonNull
                    // throws if any of the read keys is missing, and these lines sit outside the
                    // try below.
                    ftpDetails = (LinkedTreeMap) httpResponse.getData().get("ftpDetail");
                    if (ftpDetails != null) {
                        FTPModel ftpModel = new FTPModel();
                        ftpModel.setHost(Objects.requireNonNull(ftpDetails.get("host")).toString());
                        ftpModel.setPort(Objects.requireNonNull(ftpDetails.get("port")).toString());
                        ftpModel.setUsername(Objects.requireNonNull(ftpDetails.get("username")).toString());
                        ftpModel.setPassword(Objects.requireNonNull(ftpDetails.get("password")).toString());
                        ftpModel.setPath(Objects.requireNonNull(ftpDetails.get("directoryPath")).toString());
                        PreferenceUtils.putStringPreference(this, "ftpDetails", new Gson().toJson(ftpDetails));
                    }

                    // A missing debuggerKey is stored as an empty string. A missing
                    // allowComplaintCreate is stored as "0.0", the same form Gson gives a numeric
                    // zero.
                    PreferenceUtils.putStringPreference(this, "debuggerKey", httpResponse.getData().get("debuggerKey") != null ? httpResponse.getData().get("debuggerKey").toString() : "");

                    PreferenceUtils.putStringPreference(this, "allowComplaintCreate", httpResponse.getData().get("allowComplaintCreate") != null ? httpResponse.getData().get("allowComplaintCreate").toString() : "0.0");


                    try {
                        // A missing versionNo becomes "0.0", which is not greater than 38, so the
                        // flow goes to master sync. For example, 39.0 takes the update branch and
                        // 38.0 does not.
                        String version = httpResponse.getData().get("versionNo") != null && !"".equals(httpResponse.getData().get("versionNo")) ? httpResponse.getData().get("versionNo").toString() : "0.0";
                        if (!version.isEmpty()) {
                            if (Double.parseDouble(String.valueOf(38)) < Double.parseDouble(version)) {
                                // The counter grows on each launch that skips the optional prompt.
                                // A stored 3 continues to master sync and saves 4; a stored 10
                                // shows the dialog and saves 0. A forced update passes false
                                // instead of true to the dialog and also saves 0.
                                int updateCount = PreferenceUtils.getIntPreference(this, "update");
                                // The counter restarts whenever the update dialog is shown
                                int nextUpdateCount = 0;

                                if (httpResponse.getData().get("isForceUpdate") != null && Double.parseDouble(httpResponse.getData().get("isForceUpdate").toString()) == 1) {
                                    PermissionDialogs.showUpdateDialog(this, false, httpResponse, this);
                                } else {
                                    if (updateCount == 10) {
                                        PermissionDialogs.showUpdateDialog(this, true, httpResponse, this);
                                    } else {
                                        doCall(httpResponse);
                                        nextUpdateCount = updateCount + 1;
                                    }
                                }
                                PreferenceUtils.putIntPreference(this, "update", nextUpdateCount);
                            } else {
                                // When the version is not newer and masterApi is absent, the
                                // local fallback in fetchMasterData runs.
                                if (httpResponse.getData().get("masterApi") != null) {
                                    masterApis = (List<String>) httpResponse.getData().get("masterApi");
                                }
                                fetchMasterData();
                            }
                        } else {
                            if (httpResponse.getData().get("masterApi") != null) {
                                masterApis = (List<String>) httpResponse.getData().get("masterApi");
                                fetchMasterData();
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures, such as a non-numeric versionNo, are printed, and
                        // master sync is then skipped for the main screen.
                        e.printStackTrace();
                        openScreen("MAIN");
                    }
                    // Monitoring starts only when allowDebug reads "1.0" (a Gson Double of 1) and
                    // a non-blank debuggerKey was just stored.
                    if (httpResponse.getData().get("allowDebug") != null && Objects.requireNonNull(httpResponse.getData().get("allowDebug")).toString().equals("1.0") && !Strings.isEmptyOrWhitespace(PreferenceUtils.getStringPreference(this, "debuggerKey"))) {
                        CyraRix.build(this)
                                .withDefaultMonitors()
                                .addMetadata("CYRARIX_API_HOST", AppConstants.SDK_URL)
                                .run(PreferenceUtils.getStringPreference(this, "debuggerKey"));
                    }
                }
            }
        } else {
            openScreen("MAIN");
        }
    }

    private void onInitErrorOk(DialogInterface dialog, int which) {
        openScreen("MAIN");
    }

    /**
     * Continues into master sync. A reply without masterApi sets the queue to null, which sends
     * fetchMasterData to its local fallback.
     */
    public void doCall(HttpResponse response) {
        if (response != null) {
            masterApis = (List<String>) response.getData().get("masterApi");
            fetchMasterData();
        }
    }

    private void onBlockedDialogOk(DialogInterface dialog, int which) {
        finish();
    }

    private void onDateInvalidDialogOk(DialogInterface dialog, int which) {
        finish();
    }

    public final void fetchMasterData() {
        if (masterApis != null && !masterApis.isEmpty()) {
            // The head entry is requested here and stays in the queue until MasterSyncTask removes
            // it.
            sendRequest(new HashMap<>(), masterApis.get(0));
        } else {
            // With no queued endpoints, local general-master rows of type spare_type (excluding
            // item_code N/A) are checked. If there are none, general/master is fetched under the
            // "General" tag; otherwise the main screen opens.
            masterData = new GeneralMasterRepository().queryByFilter(GeneralMasterModel.class, "master_type = 'spare_type' AND item_code <> 'N/A'", null);
            if (masterData.size() == 0) {
                // Splitting "general" yields "general", so the status reads "Fetching general...".
                String temp = "general".split("/")[0];
                setStatusText("Fetching " + temp + "...");

                apiClient = new ApiClient();
                apiClient.setCallback(this);
                apiClient.setTag("General");
                apiClient.post(new HashMap<>(), "general/master");
            } else {
                openScreen("MAIN");
            }
        }
    }

    public final void openScreen(String screen) {
        try {
            // Runs before every navigation; any exception is swallowed so the screen change still
            // happens.
            new SessionCleaner().clean();
        } catch (Exception ignored) {
        }

        switch (screen) {
            case "LOGIN":
                Intent i = new Intent(this, LoginActivity.class);
                // Login starts in a new task with clear-top, and the splash finishes so Back
                // cannot return to it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();
                break;

            case "MAIN":
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            default:
                // An unrecognised screen name just closes the splash.
                finish();
        }
    }

    public final void setStatusText(String text) {
        if (text != null) {
            statusText.setText(text);
        }
    }

    public final void showLoading(String text) {
        if (text != null) {
            statusText.setText(text);
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    // ================= ASYNC TASKS =================

    public class MasterSyncTask extends AsyncTask<Object, Void, String> {

        @Override
        public String doInBackground(Object... params) {
            try {
                // An empty or null queue returns null, which makes onPostExecute open the main
                // screen.
                if (masterApis == null || masterApis.isEmpty()) {
                    return null;
                }

                // Drops the head entry on the assumption that this reply belongs to it, which
                // advances the chain.
                masterApis.remove(0);

                String masterUrl = (String) params[0];
                HttpResponse httpResponse = (HttpResponse) params[1];

                if (httpResponse != null && httpResponse.getData() != null && httpResponse.getData().get("masterData") != null) {
                    List masterData = (List) httpResponse.getData().get("masterData");
                    if (masterData != null) {
                        // An empty list writes nothing; onPostExecute acknowledges it once. A URL
                        // not listed in the switch stores nothing but is still returned.
                        if (!masterData.isEmpty()) {
                            switch (masterUrl) {

                                case "project/master":
                                    new ProjectRepository().replaceAll(masterData);
                                    break;

                                case "general/master":
                                    new GeneralMasterRepository().replaceAll(masterData);
                                    break;

                                case "organization/master":
                                    new OrganisationQuery().replaceAll(masterData);
                                    break;

                                case "project-location/master":
                                    new LocationMasterStore().replaceAll(masterData);
                                    break;

                                case "user/master":
                                    new UserQuery().replaceAll(masterData);
                                    break;
                            }
                        }
                    }
                }

                return masterUrl;

            } catch (Exception e) {
                // Any failure, such as a failed cast or repository error, returns null and ends
                // the chain on the main screen.
                return null;
            }
        }

        @Override
        public void onPostExecute(String masterUrl) {
            super.onPostExecute(masterUrl);
            if (masterUrl != null) {
                // Acknowledges the stored endpoint, then requests the next head. An empty queue
                // sends fetchMasterData to its local check.
                sendAcknowledgement(masterUrl);
                fetchMasterData();
            } else {
                openScreen("MAIN");
            }
        }
    }

    public class GeneralSyncTask extends AsyncTask<Object, Void, String> {

        @Override
        public String doInBackground(Object... params) {
            try {
                String masterUrl = (String) params[0];
                HttpResponse httpResponse = (HttpResponse) params[1];

                if (httpResponse != null && httpResponse.getData() != null && httpResponse.getData().get("masterData") != null) {
                    List masterData = (List) httpResponse.getData().get("masterData");
                    // Replaces the general master rows with the fetched list. A reply with no
                    // masterData writes nothing.
                    new GeneralMasterRepository().replaceAll(masterData);
                }
                return masterUrl;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(String masterUrl) {
            super.onPostExecute(masterUrl);
            // Opens the main screen whatever the result, since the fallback is the last step of
            // the start-up flow.
            openScreen("MAIN");
        }
    }
}
