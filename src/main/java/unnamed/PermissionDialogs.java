/*
 * The app's shared helpers: dates and ids, device facts, network state, permissions, the location
 * service and message dialogs. (DataUtil, StringUtils and CommonUtils are other names for parts of
 * it.)
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PermissionDialogs {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /** The dialog last shown by showWirelessSettingsDialog, until dismissPermissionDialog. */
    public static AlertDialog permissionDialog;
    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.SEND_SMS
    };

    private static final AtomicLong lastIdTime = new AtomicLong();

    /**
     * A code unique to this device and app: the Android id followed by the time in ms, moved past
     * the last one handed out when two are made in the same millisecond.
     */
    public static String buildTimestampId(Context context) {
        return getAndroidId(context) + lastIdTime.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String currentDateTimeEnglish() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public static String currentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
    }

    public static String currentDateFormatted() {
        return currentDate();
    }

    public static String dateOneWeekAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    public static String convertDmyToYmd(String date) {
        return reformat(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    public static String convertYmdToDmy(String date) {
        return reformat(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    public static String formatYmdAsDmy(String date) {
        return convertYmdToDmy(date);
    }

    /** A time in ms since the epoch, given as text, as dd-MM-yyyy; other text is returned as is. */
    public static String convertLongToDate(String millis) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date((long) Double.parseDouble(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** Days from one dd-MM-yyyy date to another, both counted; "0" when a date does not parse. */
    public static String daysBetween(String fromDate, String toDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            long diff = format.parse(toDate).getTime() - format.parse(fromDate).getTime();
            return String.valueOf(TimeUnit.MILLISECONDS.toDays(diff) + 1);
        } catch (ParseException e) {
            return "0";
        }
    }

    private static String reformat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null && manufacturer != null && model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the app's permissions not yet granted; true when all are granted already. */
    public static boolean checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : APP_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    public static void startLocationService(Context context, Object unused) {
        context.startService(new Intent(context, GPSTracker.class));
    }

    public static void showLinkMessageDialog(String message, String title, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Offers the wireless settings, e.g. when a request needs a network and there is none. */
    public static void showWirelessSettingsDialog(String title, String message, Activity activity) {
        dismissPermissionDialog();
        permissionDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }

    /** Draws the activity under a transparent status bar. */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** Shows (true) or hides (false) the soft keyboard for the view. */
    public static void toggleKeyboardForView(View view, boolean show) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        if (show) {
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Connects the menu's search item (the item whose action view is a SearchView) to the listener. */
    public static void setupSearchMenu(Menu menu, SearchView.OnQueryTextListener listener, Activity activity) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getActionView() instanceof SearchView) {
                SearchView searchView = (SearchView) item.getActionView();
                searchView.setOnQueryTextListener(listener);
                searchView.setQueryHint(activity.getString(android.R.string.search_go));
            }
        }
    }

    public static void loadImageInto(ImageView imageView, String url, Context context) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
    /**
     * Opens a list of master rows over MasterListAdapter, with a search box that narrows the rows
     * by their label; tapping a row fills target and reports to the listener (MasterListAdapter).
     */
    public static void showSearchableListDialog(final String tableName, LayoutInflater inflater, final Context context, final EditText target,
                                                final ArrayList<HashMap<String, String>> rows, String title, final SelectionListener listener) {
        View view = inflater.inflate(in.galtetro.servicesupport.R.layout.dialog_search_list, null, false);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setView(view).create();
        TextView titleView = view.findViewById(in.galtetro.servicesupport.R.id.tv_dialog_list_title);
        TextView closeView = view.findViewById(in.galtetro.servicesupport.R.id.tv_dialog_list_close);
        EditText searchText = view.findViewById(in.galtetro.servicesupport.R.id.et_dialog_list_text);
        final ListView listView = view.findViewById(in.galtetro.servicesupport.R.id.lv_dialog_list);
        titleView.setText(title);
        closeView.setText("Close");
        closeView.setOnClickListener(v -> dialog.dismiss());
        listView.setAdapter(new MasterListAdapter(tableName, rows, context, dialog, target, listener));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim().toLowerCase(Locale.ENGLISH);
                ArrayList<HashMap<String, String>> shown = new ArrayList<>();
                if (rows != null) {
                    for (HashMap<String, String> row : rows) {
                        String label = row.get(labelKey(tableName));
                        if (query.isEmpty() || (label != null && label.toLowerCase(Locale.ENGLISH).contains(query))) {
                            shown.add(row);
                        }
                    }
                }
                listView.setAdapter(new MasterListAdapter(tableName, shown, context, dialog, target, listener));
            }
        });
        dialog.show();
    }

    /** The same picker as showSearchableListDialog (PmReportActivity's name for it). */
    public static void showSelectionDialog(String tableName, LayoutInflater inflater, Context context, EditText target,
                                           ArrayList<HashMap<String, String>> rows, String title, SelectionListener listener) {
        showSearchableListDialog(tableName, inflater, context, target, rows, title, listener);
    }

    /** The row key MasterListAdapter shows as the label for the table. */
    static String labelKey(String tableName) {
        switch (tableName) {
            case "tbl_organisation_master":
                return "organisation_name";
            case "tbl_project":
                return "project_name";
            case "tbl_location":
                return "locationName";
            case "user":
                return "name";
            default:
                return "field_value";
        }
    }

    /**
     * Tells of a newer version: "Update" opens the app's store page and closes the screen;
     * when skippable, "Later" goes on with the reply (the caller's doCall(HttpResponse), the splash
     * screen's), else the dialog cannot be left otherwise. The caller is typed Activity so this
     * class builds without the splash screen; its doCall is looked up by name.
     */
    public static void showUpdateDialog(final Activity activity, boolean skippable, final HttpResponse response, final Activity caller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of the app is available.")
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                    activity.finish();
                });
        if (skippable) {
            builder.setNegativeButton("Later", (dialog, which) -> {
                dialog.dismiss();
                try {
                    caller.getClass().getMethod("doCall", HttpResponse.class).invoke(caller, response);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            });
        }
        builder.show();
    }
}
