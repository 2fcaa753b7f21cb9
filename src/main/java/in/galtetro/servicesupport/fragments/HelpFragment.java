/*
 * Shows a help page in a WebView, loading a URL whose type parameter comes from a stored
 * preference. init enables JavaScript, keeps link navigation inside the WebView, ties the progress
 * bar to page start and finish, and starts the load. onCreateView calls init only when the network
 * check passes, while onResume calls it each time the screen resumes.
 */
package in.galtetro.servicesupport.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;

import unnamed.AppConstants;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;

public class HelpFragment extends BaseFragment {

    public WebView webView;
    public ProgressBar progressBar;

    public final void findId(View view) {
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.help_progress_bar);
    }

    public final void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors only raise a toast with the description; the page and progress bar
                // are left to the other callbacks.
                showToast("Error:" + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each clicked URL in this same view and returning true keeps navigation
                // inside the fragment rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // The type value is read from preferences on every init call, so a changed preference
        // takes effect on the next resume.
        webView.loadUrl("http://support.example:86/general/default/help-manual?type="
                + PreferenceUtils.getStringPreference(getActivity(), AppConstants.TYPE_PREF_KEY));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts the fragment into options menu callbacks from the host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        findId(view);
        if (PermissionDialogs.isNetworkAvailable(getActivity())) {
            init();
        } else {
            showToast(getString(R.string.message_check_network));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Help");
        NavigationView navigationView = MainActivity.navigationView;
        if (navigationView != null) {
            // The drawer item at index 28 is checked only when the static drawer reference exists.
            navigationView.getMenu().getItem(28).setChecked(true);
        }
        // Runs init again on each resume, so the page reloads even when onCreateView already
        // loaded it, and this call is not guarded by the network check.
        init();
    }
}
