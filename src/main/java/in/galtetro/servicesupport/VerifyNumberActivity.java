/*
 * Checks the OTP the user typed, then activates the account. Submit rejects empty input, shows the
 * progress bar and calls verifyOtp, which posts otpCode after storing AppConstants.activationPath
 * under activationPathKey. A response with "token" stores userCode and chains to initializeUser.
 * That method stores "app-activation/initialization" under the same key, posts the saved mobile
 * number and, when the response has a userName, stores the profile preferences and opens
 * SplashActivity. Both back paths return to LoginActivity.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.transition.Slide;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.HashMap;

import unnamed.ApiCallback;
import unnamed.AppConstants;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.SyncApiClient;

public class VerifyNumberActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText otpEditText;
    public Button submitButton;
    public ScrollView rootScrollView;
    public ImageView backImageView;
    public ProgressBar progressBar;
    public Dialog progressDialog;

    /**
     * Static hop used from inside verifyOtp's callback to reach the activation step.
     */
    public static void proceedAfterVerification(VerifyNumberActivity activity) {
        activity.initializeUser();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void initializeUser() {
        SyncApiClient apiClient = new SyncApiClient();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobileNo", PreferenceUtils.getStringPreference(VerifyNumberActivity.this, AppConstants.mobileNumber));
        // Stored before the post, replacing the path that verifyOtp stored under the same key.
        PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.activationPathKey, "app-activation/initialization");

        apiClient.post(params, new ApiCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // userName decides success. department, userType, designation and masterApi are
                // then read with toString, so each must be present in the response.
                if (response.getData().get("userName") != null) {
                    // Sets the activation flag to "1" together with the profile fields.
                    PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.activationFlag, "1");
                    PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.userName, response.getData().get("userName").toString());
                    PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.department, response.getData().get("department").toString());
                    PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.userType, response.getData().get("userType").toString());
                    PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.designation, response.getData().get("designation").toString());
                    PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.masterApiKey, response.getData().get("masterApi").toString());
                    startActivity(new Intent(VerifyNumberActivity.this, SplashActivity.class));
                    // Finishing keeps the back key from returning to this screen once
                    // SplashActivity opens.
                    finish();
                } else {
                    // Only the first server error message is shown, and the progress bar is
                    // hidden.
                    PermissionDialogs.showLinkMessageDialog(response.getError().getMessage().get(0), "Server Response", VerifyNumberActivity.this);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                PermissionDialogs.showLinkMessageDialog("Something went wrong !!!", "Server Response", VerifyNumberActivity.this);
            }
        }, VerifyNumberActivity.this);
    }

    public final void verifyOtp() {
        // Without network no request is made.
        if (PermissionDialogs.isNetworkAvailable(this)) {
            SyncApiClient apiClient = new SyncApiClient();
            HashMap<String, Object> params = new HashMap<>();
            params.put("otpCode", otpEditText.getText().toString());
            PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.activationPathKey, AppConstants.activationPath);

            apiClient.post(params, new ApiCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    // A token in the response marks success; of the response data, only userCode
                    // is stored before activation runs.
                    if (response.getData().get("token") != null) {
                        PreferenceUtils.putStringPreference(VerifyNumberActivity.this, AppConstants.userCode, response.getData().get("userCode").toString());
                        progressBar.setVisibility(View.GONE);
                        VerifyNumberActivity.proceedAfterVerification(VerifyNumberActivity.this);
                    } else {
                        // The try covers a missing error message; either way the progress bar is
                        // hidden and any dialog dismissed.
                        try {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            PermissionDialogs.showLinkMessageDialog(response.getError().getMessage().get(0), "Server Response", VerifyNumberActivity.this);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    PermissionDialogs.showLinkMessageDialog("Something went wrong !!!", "Server Response", VerifyNumberActivity.this);
                    progressBar.setVisibility(View.GONE);
                }
            }, VerifyNumberActivity.this);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        otpEditText = findViewById(R.id.otp);
        submitButton = findViewById(R.id.submitBtn);
        progressBar = findViewById(R.id.progress);
        rootScrollView = findViewById(R.id.rootScrollView);
        backImageView = findViewById(R.id.back_btn);

        // Only submit is wired here; the back image is wired in onCreate after this runs.
        submitButton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Slide slide = new Slide();
        // A one-second slide is used as the exit transition when another activity opens.
        slide.setDuration(1000);
        getWindow().setExitTransition(slide);
    }

    public final void goToLogin() {
        Intent intentSplash = new Intent(VerifyNumberActivity.this, LoginActivity.class);
        // CLEAR_TOP with NEW_TASK reuses an existing LoginActivity instance and drops the
        // activities above it.
        intentSplash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentSplash);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        initViews();
        setupWindowAnimations();
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        goToLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed and cleared so the dialog is not left attached after the activity is
        // destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                goToLogin();
                break;
            case R.id.submitBtn:
                // Empty input only sets an error on the field; no request is sent.
                if (otpEditText.getText().toString().equalsIgnoreCase("")) {
                    otpEditText.setError(getApplicationContext().getString(R.string.otp_error));
                } else {
                    // onClick already runs on the UI thread, so runOnUiThread runs showProgress at
                    // once, before verifyOtp.
                    VerifyNumberActivity.this.runOnUiThread(() -> {
                        showProgress();
                    });

                    verifyOtp();
                }
                break;
        }
    }

    static {

        // Allow network request in main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Runs once when the class loads, before any instance exists, and replaces the policy of
        // the thread that loads it.
        StrictMode.setThreadPolicy(policy);
    }

}
