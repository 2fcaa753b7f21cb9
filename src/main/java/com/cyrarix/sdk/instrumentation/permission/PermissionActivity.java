/*
 * Hosts the SDK's runtime permission and settings prompts in a dedicated activity. Static launch
 * methods put an action string and a serialized PermissionRequest, a SettingsRequest or a
 * PendingIntent into the intent extras. onCreate and onNewIntent route that action to a permission
 * request, a settings dialog or a location settings resolution. Permission results go to
 * PermissionDispatcher, unless the request asked for a rationale and the first permission was
 * denied; then a dialog lets the user retry or give up. The small listener classes in this package
 * drive the dialog buttons, and every path ends by finishing the activity.
 */
package com.cyrarix.sdk.instrumentation.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.cyrarix.sdk.R;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.common.permission.PermissionDispatcher;

public class PermissionActivity extends Activity {

    /**
     * Extra keys under which the launch methods store the action and its payload; handleIntent
     * reads them back under the same keys.
     */
    private static final String KEY_ACTIVITY_ACTION               = "KEY_ACTIVITY_ACTION";
    private static final String KEY_ACTIVITY_PERMISSION_REQUEST   = "KEY_ACTIVITY_PERMISSION_REQUEST";
    private static final String KEY_ACTIVITY_SETTINGS_REQUEST     = "KEY_ACTIVITY_SETTINGS_REQUEST";
    private static final String KEY_ACTIVITY_LOCATION_SETTING_INTENT   = "KEY_ACTIVITY_LOCATION_SETTING_INTENT";

    /**
     * Action values stored under KEY_ACTIVITY_ACTION; any other string falls to the default
     * branch, which just finishes the activity.
     */
    private static final String ACTION_REQUEST_PERMISSION          = "ACTION_REQUEST_PERMISSION";
    private static final String ACTION_SHOW_SETTINGS              = "ACTION_SHOW_SETTINGS";
    private static final String ACTION_REQUEST_LOCATION_SETTINGS = "ACTION_REQUEST_LOCATION_SETTINGS";

    /**
     * Request code passed to startIntentSenderForResult so that onActivityResult can recognize the
     * return from the location settings screen.
     */
    private static final int REQUEST_LOCATION_SETTINGS_CODE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pemission_activity);
        // The launch extras decide what this activity does; the same routing runs again in
        // onNewIntent when an existing instance receives a new intent.
        handleIntent(getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location settings flow uses activity results, and the activity finishes once
        // that screen returns, whatever the result code.
        if (requestCode == REQUEST_LOCATION_SETTINGS_CODE) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request is read back from the intent's extras, since the activity keeps no field for
        // it.
        PermissionRequest currentRequest = (PermissionRequest) this.getIntent()
                .getSerializableExtra(KEY_ACTIVITY_PERMISSION_REQUEST);
        // A result under a different request code is not dispatched, but the activity still
        // finishes below.
        if (requestCode == currentRequest.requestCode) {
            // Only the first permission is checked, and only when the system would still show a
            // rationale for it. For example, showRationale true, grantResults {PERMISSION_DENIED}
            // and a rationale allowed open the dialog and return without finishing, so the
            // dialog's listeners must finish the activity.
            if (currentRequest.showRationale
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED
                    && shouldShowRequestPermissionRationale(permissions[0])) {
                showPermissionDeniedDialog(currentRequest, requestCode, permissions, grantResults);
                return;
            } else {
                // Every other outcome, including an empty results array, goes straight to the
                // dispatcher under the original request code.
                PermissionDispatcher.getInstance()
                        .onRequestPermissionsResult(currentRequest.requestCode, permissions, grantResults);
            }
        }
        finish();
    }

    private void handleIntent(Intent intent) {
        final String action = intent.getStringExtra(KEY_ACTIVITY_ACTION);
        switch (action) {
            case ACTION_REQUEST_PERMISSION:
                requestPermission(
                        (PermissionRequest) intent.getSerializableExtra(KEY_ACTIVITY_PERMISSION_REQUEST)
                );
                break;

            case ACTION_SHOW_SETTINGS:
                handleSettings((SettingsRequest) intent.getSerializableExtra(KEY_ACTIVITY_SETTINGS_REQUEST));
                break;
            case ACTION_REQUEST_LOCATION_SETTINGS:
                startLocationSettings((PendingIntent) intent.getParcelableExtra(KEY_ACTIVITY_LOCATION_SETTING_INTENT));
                break;
            default:
                finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(PermissionRequest request) {
        // Platform call available from API 23 on; the results come back in
        // onRequestPermissionsResult with request.requestCode.
        // Kept as the intent's request, which onRequestPermissionsResult reads back, so a retry
        // without rationale is not shown the dialog again.
        getIntent().putExtra(KEY_ACTIVITY_PERMISSION_REQUEST, request);
        requestPermissions(request.permissions, request.requestCode);
    }

    private void handleSettings(SettingsRequest settingsRequest) {
        showSettingsDialog(settingsRequest);
    }

    private void showPermissionDeniedDialog(final PermissionRequest request,
                                            final int requestCode,
                                            final String[] permissions,
                                            final int[] grantResults) {
        // Cancel forwards the original denied results and finishes. Request retries with
        // showRationale cleared, so a second denial is dispatched instead of reopening this
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("Permission Denied")
                .setMessage(request.message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        new PermissionDeniedListener(PermissionActivity.this, requestCode, permissions, grantResults)
                                .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .setNegativeButton("Cancel", new PermissionDeniedListener(this, requestCode, permissions, grantResults))
                .setPositiveButton("Request", new PermissionRetryListener(this, request))
                .show();
    }

    private void showSettingsDialog(SettingsRequest settingsRequest) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(settingsRequest.title)
                .setMessage(settingsRequest.message)
                .setOnCancelListener(new FinishOnCancelListener(this))
                .setNegativeButton("Cancel", new FinishOnClickListener(this));
        // The Settings button appears only when some settings screen resolves; otherwise the
        // dialog offers only Cancel, and both Cancel and dismissal finish the activity.
        final String action = resolveSettingsAction(settingsRequest.settingsAction);
        if (action != null) {
            alertDialogBuilder.setPositiveButton("Settings", new OpenSettingsListener(this, action));
        }
        alertDialogBuilder.show();
    }

    private void startLocationSettings(PendingIntent pendingIntent) {
        try {
            // The pending intent's sender is started so that its result arrives in
            // onActivityResult with REQUEST_LOCATION_SETTINGS_CODE; a send failure is logged and the
            // activity finishes.
            startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_LOCATION_SETTINGS_CODE, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            CyrarixLogger.e(e);
            finish();
        }
    }

    /**
     * Falls back from the requested action to the general settings screen, and returns null when
     * neither resolves to an activity.
     */
    private String resolveSettingsAction(String action) {
        if (isActivityAvailable(action)) {
            return action;
        }
        if (PermissionActivity.this.isActivityAvailable(Settings.ACTION_SETTINGS)) {
            return Settings.ACTION_SETTINGS;
        }
        return null;
    }

    private boolean isActivityAvailable(String action) {
        // An action counts as available when at least one activity matches it under
        // MATCH_DEFAULT_ONLY.
        return getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Static entry points let this package's dialog listeners reach the private requestPermission
     * and startIntentAction methods.
     */
    public static void invokePermissionRequest(final PermissionActivity activity, PermissionRequest request) {
        activity.requestPermission(request);
    }

    public static void invokeAction(final PermissionActivity activity, String action) {
        activity.startIntentAction(action);
    }

    private void startIntentAction(String action) {
        Intent intent = new Intent(action);
        // The application details screen needs a package URI naming this app, in the form
        // package:<this app's package name>, to open this app's own page.
        if (action.equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            final String packageName = this.getPackageName();
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        startActivity(intent);
        // The activity finishes as soon as the settings screen has been started.
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void launchPermissionRequest(Context context, PermissionRequest request) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_ACTIVITY_ACTION, ACTION_REQUEST_PERMISSION);
        intent.putExtra(KEY_ACTIVITY_PERMISSION_REQUEST, request);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
        // activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchSettings(Context context, SettingsRequest settingsRequest) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_ACTIVITY_ACTION, ACTION_SHOW_SETTINGS);
        intent.putExtra(KEY_ACTIVITY_SETTINGS_REQUEST, settingsRequest);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchLocationSettings(Context context, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_ACTIVITY_ACTION, ACTION_REQUEST_LOCATION_SETTINGS);
        // The PendingIntent travels as a parcelable extra and is unpacked again in
        // startLocationSettings.
        intent.putExtra(KEY_ACTIVITY_LOCATION_SETTING_INTENT, pendingIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
