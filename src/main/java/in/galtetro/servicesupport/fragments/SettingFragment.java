/*
 * Lets the user pick one of three theme entries from a spinner, stores the chosen index as a
 * string preference, and restarts the app. onCreateView fills the spinner, restores the stored
 * index, and attaches a listener that writes the preference and calls requestRestart, which
 * forwards to restartApp. restartApp blocks touch input, then after 100 ms starts MainActivity in
 * a fresh task, finishes the activity's affinity and kills the current process.
 */
package in.galtetro.servicesupport.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaredrummler.materialspinner.MaterialSpinner;

import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;

import java.util.Locale;

import unnamed.AppConstants;
import unnamed.PreferenceUtils;

public class SettingFragment extends Fragment {

    public View rootView;
    public Locale locale = null;
    public MaterialSpinner spinner;
    public Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.ChatTheme);


    public SettingFragment() {
        // Required empty public constructor
    }

    public void init() {
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

            }


        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        spinner = rootView.findViewById(R.id.theme_spinner);
        // The item order defines the stored value: position 0 is "SKY BLUE", 1 is "DARK GRAY", 2
        // is "DARK RED", and the preference holds that position as text.
        spinner.setItems("SKY BLUE", "DARK GRAY", "DARK RED");

        try {
            // If the stored text is null or not a number, parseInt throws and the catch leaves the
            // spinner on its default item.
            String get_set_theme_index = PreferenceUtils.getStringPreference(getActivity(), AppConstants.THEME_INDEX_KEY);
            spinner.setSelectedIndex(Integer.parseInt(get_set_theme_index));
        } catch (Exception e) {
            // No valid stored index: keep the default selection
        }
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Both branches do the same thing, so every selection saves and restarts; picking
                // "DARK RED" writes "2" before the restart is requested.
                if (position == 0) {
                    PreferenceUtils.putStringPreference(getActivity(), AppConstants.THEME_INDEX_KEY, "" + position);
                    requestRestart(SettingFragment.this);
                } else {
                    PreferenceUtils.putStringPreference(getActivity(), AppConstants.THEME_INDEX_KEY, "" + position);
                    requestRestart(SettingFragment.this);
                }
            }
        });

        return rootView;
    }

    /**
     * Must run while the fragment is attached, because getActivity() is dereferenced now and again
     * when the delayed runnable fires 100 ms later.
     */
    public final void restartApp() {
        // 1. DISABLE TOUCH INPUT
        // FLAG_NOT_TOUCHABLE prevents all touch events from reaching the app during the delay.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );

        // 2. SCHEDULE THE RESTART AFTER A SHORT DELAY
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enable touch, although finishAffinity will destroy the UI immediately after this anyway.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                Intent intent = new Intent(getActivity(), MainActivity.class);

                // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task
                // and discards the existing back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                // Replaces the default transition between the old and new activity with a fade.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                // CLOSE THIS ACTIVITY AND ALL BELOW IT WITH THE SAME AFFINITY
                getActivity().finishAffinity();

                // KILL THE OLD PROCESS
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 100); // 100ms delay.
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Settings");
    }

    /**
     * Static entry used by the spinner listener; it only delegates to restartApp on the given
     * instance.
     */
    public static void requestRestart(SettingFragment settingFragment) {
        settingFragment.restartApp();
    }

}
