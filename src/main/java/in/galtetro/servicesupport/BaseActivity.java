/*
 * Base of the app's screens. It shows short messages through CustomToast, guards submit buttons
 * against a second tap, looks up status codes in the local master table, offers the location
 * settings when GPS is off, and gives camera screens a picture folder (outFile) and a file name
 * prefix (current). firstConnect is written by GpsLocationReceiver: true while GPS is off.
 */
package in.galtetro.servicesupport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import in.galtetro.servicesupport.model.GeneralMasterModel;
import unnamed.CustomToast;
import unnamed.SqliteEntityRepository;

public abstract class BaseActivity extends AppCompatActivity {

    public static boolean firstConnect;

    /** How long btnDisableEnable keeps a button disabled. */
    public static final long BUTTON_BLOCK_MS = 2000;

    /** Folder for the pictures a screen takes; the FileProvider's external-files-path covers it. */
    public File outFile;
    /** Name prefix for those pictures: the time the screen was created. */
    public String current;

    public AlertDialog settingsAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        current = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_";
    }

    public void showToast(String message) {
        CustomToast toast = new CustomToast(this);
        toast.showMessage(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Disables the button and enables it again BUTTON_BLOCK_MS later, so a quick second tap does nothing. */
    public void btnDisableEnable(final Button button) {
        button.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> button.setEnabled(true), BUTTON_BLOCK_MS);
    }

    /** master_code of the complaint_status row whose value is status, or null. */
    public String getComplaintStatus(String status) {
        return masterCode("complaint_status", status);
    }

    /**
     * master_code of the approval row whose value is status, or null. Approval codes are the
     * trip_status rows, as in ComplaintAdapter3's approve and reject.
     */
    public String getApprovalStatus(String status) {
        return masterCode("trip_status", status);
    }

    private String masterCode(String masterType, String fieldValue) {
        Map<String, Object> where = new HashMap<>();
        where.put("masterType", masterType);
        where.put("fieldValue", fieldValue);
        List<GeneralMasterModel> rows = new SqliteEntityRepository<GeneralMasterModel>()
                .queryWithFilters(GeneralMasterModel.class, where, null, null, "1");
        return rows.isEmpty() ? null : rows.get(0).getMasterCode();
    }

    /** Asks the user to turn GPS on; Settings opens the location settings. One alert at a time. */
    public void showSettingsAlert(boolean cancelable) {
        if (settingsAlert != null && settingsAlert.isShowing()) {
            return;
        }
        settingsAlert = new AlertDialog.Builder(this)
                .setTitle("GPS is off")
                .setMessage("Location is needed for this app. Turn GPS on in the settings.")
                .setCancelable(cancelable)
                .setPositiveButton("Settings", (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Two digits for a date or time part: 5 becomes "05", 12 stays "12". */
    public String leftPad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
