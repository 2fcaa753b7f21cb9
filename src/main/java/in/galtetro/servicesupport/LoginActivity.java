/*
 * Runs a phone-number login screen. Creating it wipes several local tables, wires the form and two
 * external links, and on newer Android asks for runtime permissions. A login tap first checks the
 * network and the number, then posts an empty request and reads "serverTime" from the reply to
 * compare the server's date with the device's. Only when the dates match, or no time is returned,
 * does requestOtp post the number and device name. On success it stores the returned token and the
 * number in preferences and hands over to VerifyNumberActivity. Each request first resets the
 * status and token preferences.
 */
package in.galtetro.servicesupport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.ApiCallback;
import unnamed.CustomToast;
import unnamed.DateFormatUtil;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.SqliteEntityRepository;
import unnamed.SyncApiClient;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    public Context context=this;
    public Button loginButton;
    public EditText mobileNumberInput;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public RelativeLayout rootLayout;
    public TextView helpLink;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Clear locally cached data
        SqliteEntityRepository repository = new SqliteEntityRepository();
        // These deletes run on every onCreate, so any re-creation of this screen also empties the
        // cached sync, complaint, installation, notification, travel and expense rows.
        repository.execRawSql("delete from tbl_sync");
        repository.execRawSql("delete from tbl_complaint");
        repository.execRawSql("delete from tbl_installation");
        repository.execRawSql("delete from tbl_notification");
        repository.execRawSql("delete from tbl_travel");
        repository.execRawSql("delete from tbl_expense_master");

        initViews();

        // Scroll to bottom
        InputMethodManager keyboard = (InputMethodManager)
                getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // Both branches scroll the form to the bottom, so the scroll happens whatever the keyboard
        // state.
        if (keyboard.isAcceptingText()) {
            // keyboard visible
            scrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            // keyboard not visible
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        // Request runtime permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests apply only from API 23 (M), so older devices skip this
            // call.
            PermissionDialogs.checkAndRequestPermissions(this);
        }
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout. Without it
     * the fields stay null and onClick gets no login or help clicks.
     */
    public final void initViews() {
        scrollView = findViewById(R.id.scrollView);
        loginButton = findViewById(R.id.loginButton);
        mobileNumberInput = findViewById(R.id.mobileNumberInput);
        rootLayout = findViewById(R.id.rootLayout);
        progressBar = findViewById(R.id.progressBar);
        loginButton.setOnClickListener(this);
        helpLink = findViewById(R.id.helpLink);
        helpLink.setOnClickListener(this);

        TextView textView = findViewById(R.id.manualLink);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The link text comes from a string resource parsed as HTML. The underline flag is added
        // on top, and a tap opens FIRST_LINK_URL through openFirstUrl.
        textView.setText(Html.fromHtml(getString(R.string.manual_line)));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(view -> {
            openFirstUrl(view);
        });

        TextView politicalManualLink = findViewById(R.id.politicalManualLink);
        politicalManualLink.setMovementMethod(LinkMovementMethod.getInstance());
        // Same setup as the manual link, but it uses the politicl_manual resource and opens
        // SECOND_LINK_URL.
        politicalManualLink.setText(Html.fromHtml(getString(R.string.politicl_manual)));
        politicalManualLink.setPaintFlags(politicalManualLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        politicalManualLink.setOnClickListener(view -> {
            openSecondUrl(view);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loginButton:
                    if (PermissionDialogs.isNetworkAvailable(this)) {
                        // Only emptiness and length are checked. A 10-character entry passes,
                        // while an empty entry or a 12-character entry shows the error and sends
                        // no request.
                        if (mobileNumberInput.getText().toString().equalsIgnoreCase("") || mobileNumberInput.getText().toString().length() > 11) {
                            mobileNumberInput.setError(getString(R.string.validate_mobile_number));
                        } else {
                            checkServerDate();
                        }
                    } else {
                        // With no network, a dialog pointing to the wireless settings is shown
                        // instead of any request.
                        PermissionDialogs.showWirelessSettingsDialog(getString(R.string.dialog_network_error), getString(R.string.dialog_network_error_message), this);
                    }
                    // Reached on every login tap, whether it failed validation, had no network or
                    // started a request, so the keyboard is always dismissed.
                    hideKeyboard();
                    break;
                case R.id.closeActivity:
                    finish();
                    break;
                case R.id.helpLink:
                    startActivity(new Intent(context, HelpActivity.class));
                    break;
            }
        }

    public final void checkServerDate(){
        progressBar.setVisibility(View.VISIBLE);
        SyncApiClient syncApi = new SyncApiClient();
        HashMap<String, Object> map = new HashMap<>();

        // The status becomes STATUS_CHECKING and the token is emptied before the request. A token
        // from an earlier login therefore does not remain while the date is checked.
        PreferenceUtils.putStringPreference(LoginActivity.this, AppConstants.PREF_KEY_STATUS, AppConstants.STATUS_CHECKING);
        PreferenceUtils.putStringPreference(LoginActivity.this, AppConstants.PREF_KEY_TOKEN, "");

        syncApi.post(map, new ApiCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // If the reply has no "serverTime", the date check is skipped and login continues.
                if (httpResponse.getData().get("serverTime")!= null) {
                    String currentDatetime = DateFormatUtil.format(new Date());
                    // Only the text before the first space is kept, so a value "D T" yields "D".
                    // DateFormatUtil.format must produce the same layout for a matching date to
                    // compare equal.
                    String serverDatetime = httpResponse.getData().get("serverTime").toString().split(" ")[0];
                    if (!currentDatetime.equalsIgnoreCase(serverDatetime)) {
                        // A date mismatch blocks login. The dialog's OK finishes this activity,
                        // and the return below keeps continueLogin from running.
                        new AlertDialog.Builder(LoginActivity.this)
                                .setIcon(R.drawable.ic_error)
                                .setMessage("System date is invalid! You can not perform any operation.")
                                .setPositiveButton("OK", (dialog, which) -> onOkClicked(dialog, which))
                                .create().show();
                        return;
                    }
                }
                continueLogin(LoginActivity.this);
            }

            @Override
            public void onError(String error) {
                // The progress bar is hidden and a toast is shown. The STATUS_CHECKING preference
                // is left as set before the request.
                progressBar.setVisibility(View.GONE);
                showToast("An Error Occurred!");
            }

            private void onOkClicked(DialogInterface dialog, int which) {
                finish();
            }

        }, this);
    }

    /**
     * Called from the date-check callback with LoginActivity.this, since inside the anonymous
     * ApiCallback "this" is the callback.
     */
    public static void continueLogin(LoginActivity loginActivity) {
        loginActivity.requestOtp();
    }

    public final void requestOtp() {
        progressBar.setVisibility(View.VISIBLE);
        SyncApiClient syncApi = new SyncApiClient();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileNo", mobileNumberInput.getText().toString());
        map.put("mobileDetails", PermissionDialogs.getDeviceName());

        // Status moves to STATUS_PENDING and the token is cleared again, so a token is stored only
        // when this request succeeds.
        PreferenceUtils.putStringPreference(LoginActivity.this, AppConstants.PREF_KEY_STATUS, AppConstants.STATUS_PENDING);
        PreferenceUtils.putStringPreference(LoginActivity.this, AppConstants.PREF_KEY_TOKEN, "");

        syncApi.post(map, new ApiCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                if (httpResponse.getData().get("token")!= null) {
                    // The token is saved before the number and before VerifyNumberActivity starts,
                    // so the next screen finds both in preferences.
                    PreferenceUtils.putStringPreference(LoginActivity.this, AppConstants.PREF_KEY_TOKEN, httpResponse.getData().get("token").toString());
                    Log.d("LoginActivity", "response : token received");

                    PreferenceUtils.putStringPreference(LoginActivity.this, AppConstants.PREF_KEY_MOBILE_NUMBER, mobileNumberInput.getText().toString());
                    Intent verifyIntent = new Intent(LoginActivity.this, VerifyNumberActivity.class);
                    // NEW_TASK with CLEAR_TOP starts the verification screen. The finish call
                    // below removes this screen, so back does not return to it.
                    verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(verifyIntent);
                    progressBar.setVisibility(View.GONE);
                    finish();
                }else{
                    // A reply without a token is expected to carry an error whose first message is
                    // a String. That message is shown in the server-response dialog.
                    PermissionDialogs.showLinkMessageDialog(httpResponse.getError().getMessage().get(0), "Server Response", LoginActivity.this);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                Log.d("LoginActivity", "error :"+error);
                progressBar.setVisibility(View.GONE);
                // Transport errors are logged, and the user sees only a generic message.
                PermissionDialogs.showLinkMessageDialog("Something went wrong !!!", "Server Response", LoginActivity.this);
            }
        }, this);
    }

    public final void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input field's window token identifies the window whose soft keyboard is hidden.
        imm.hideSoftInputFromWindow(mobileNumberInput.getWindowToken(), 0);

    }

    public void showToast(String t){
        // Uses CustomToast with a short duration rather than a plain Toast.
        CustomToast toast = new CustomToast(this);
        toast.showMessage(t);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private void openFirstUrl(View view) {
        Uri link1;
        Intent link;
        // Any exception while parsing or starting the view intent, such as no app able to open the
        // link, is caught and printed. The tap then has no visible effect.
        try {
            link1 = Uri.parse(AppConstants.FIRST_LINK_URL);
            link = new Intent(Intent.ACTION_VIEW, link1);
            startActivity(link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSecondUrl(View view) {
        Uri link1;
        Intent link;
        try {
            // Mirrors openFirstUrl but opens SECOND_LINK_URL, with the same exception handling.
            link1 = Uri.parse(AppConstants.SECOND_LINK_URL);
            link = new Intent(Intent.ACTION_VIEW, link1);
            startActivity(link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
