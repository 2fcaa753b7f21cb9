/*
 * Builds the home dashboard and routes taps on its cards to other screens. onCreateView looks up
 * every card, count text and button, then shows or hides them by the stored user type; for the BI
 * type it also fills three counts from the local database. Cards get click listeners only through
 * init, which runs when a network is available, or when offline and the app_config row for
 * offline_app has status "1". Each click posts a delayed runnable that swaps in the matching
 * fragment. Each view creation also schedules periodic upload work and starts the location
 * service, and the options menu opens backup and force-sync dialogs only with a network.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.attendance.PunchInOutFragment;
import in.galtetro.servicesupport.backup.BackupDialog;
import in.galtetro.servicesupport.forcesync.ForceSyncDialog;
import in.galtetro.servicesupport.service.UploaderWorker;
import in.galtetro.servicesupport.triprequest.TripListFragment;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.DefaultQueryRunner;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.QueryRunner;
import unnamed.WorkScheduler;

/**
 * All view fields are public and assigned only in onCreateView, so every method that touches them
 * must run after it. The ApiCallback side is minimal: onResponse does nothing and onError only
 * toasts.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ApiClient.ApiCallback {
   public CardView installationCard,expenseCard,servicesCard,reInstallationCard,punchCard,leaveCard,attendanceCard,hiddenCard,tripCard,complainCard;
   public TextView userCountText,locationCountText,projectCountText;
    public LinearLayout countsLayout;
    public Handler handler;
    public Button primaryButton,secondaryButton;
    public View actionPanel;
    public TextView nameText,roleText;
    public LinearLayout hoiLayout;
    /**
     * Holds the rows of the offline_app config query and is read only inside onCreateView.
     */
    public ArrayList<HashMap<String, String>> offlineConfigRows;
    /**
     * Recreated as a new DefaultQueryRunner on every onCreateView and used for the offline config
     * query and the BI counts.
     */
    public QueryRunner database;

    public HomeFragment() {
    }


    /**
     * Registers this fragment as the click listener for the nine cards that onClick's switch
     * handles; hiddenCard gets none. Calling it before onCreateView throws a NullPointerException
     * because the card fields are still null. When it is skipped (offline without the config
     * flag), the cards stay visible but taps do nothing.
     */
    public final void init() {
        installationCard.setOnClickListener(this);
        expenseCard.setOnClickListener(this);
        servicesCard.setOnClickListener(this);
        reInstallationCard.setOnClickListener(this);
        punchCard.setOnClickListener(this);
        leaveCard.setOnClickListener(this);
        attendanceCard.setOnClickListener(this);
        tripCard.setOnClickListener(this);
        complainCard.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, Android would not call onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        // Each case creates its own Handler and posts the screen change 300 ms later, so tapping
        // card_trip at time 0 shows TripListFragment at about 300 ms. Every case passes the same
        // fade animators, the container of the drawer's screens (fragment_container) and the tag "HomeFragment" to the chain on the
        // fragment manager. Ids not listed here fall through and do nothing. A runnable that runs
        // after Home was removed (back pressed within the 300 ms) does nothing, and one that runs
        // after the app was left still commits, so the screen is there when the user returns.
        switch (v.getId()) {
            case R.id.card_installation:
                // getFragmentManager() is called when the runnable runs, not when the card is
                // tapped.
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new InstallationlistFragment()).addToBackStack("HomeFragment").commitAllowingStateLoss();}}, 300L);
                break;
            case R.id.card_expense:
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new ExpenseFragment()).addToBackStack("HomeFragment").commitAllowingStateLoss();}

                }, 300L);
                break;
            // card_Punch opens ViewAttendanceFragment, while card_attendance below opens
            // PunchInOutFragment.
            case R.id.card_Punch:
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new ViewAttendanceFragment()).addToBackStack("HomeFragment").commitAllowingStateLoss();}

                }, 300L);
                break;
            case R.id.card_services:
                new Handler().postDelayed(new Runnable() { @Override public void run() {
                    if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new ServicesListFragmnet()).addToBackStack("HomeFragment").commitAllowingStateLoss();
                }

                }, 300L);
                break;
            case R.id.card_reInstallation:
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new ReInstallationListFragmnet()).addToBackStack("HomeFragment").commitAllowingStateLoss();}

                }, 300L);
                break;
            case R.id.card_leave:
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new MyLeaveFragment()).addToBackStack("HomeFragment").commitAllowingStateLoss();}

                }, 300L);
                break;
            case R.id.card_attendance:
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new PunchInOutFragment()).addToBackStack("HomeFragment").commitAllowingStateLoss(); }

                }, 300L);
                break;
            case R.id.card_trip:
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new TripListFragment()).addToBackStack("HomeFragment").commitAllowingStateLoss(); }

                }, 300L);
                break;
            case R.id.card_complain:
                new Handler().postDelayed(new Runnable() { @Override public void run() { if (isAdded()) getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.fragment_container, new ComplainFragment()).addToBackStack("HomeFragment").commitAllowingStateLoss(); }

                }, 300L);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu holds menu_backup and menu_force_sync, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Both are created before any lookups because the BI branch and the offline check below
        // query database in this same call.
        database = new DefaultQueryRunner();
        handler = new Handler();
        // Needs getActivity() to be non-null, which holds while onCreateView runs.
        setupWindowAnimations();
        installationCard = rootView.findViewById(R.id.card_installation);
        expenseCard = rootView.findViewById(R.id.card_expense);
        servicesCard = rootView.findViewById(R.id.card_services);
        expenseCard = rootView.findViewById(R.id.card_expense);
        reInstallationCard = rootView.findViewById(R.id.card_reInstallation);
        punchCard = rootView.findViewById(R.id.card_Punch);
        tripCard = rootView.findViewById(R.id.card_trip);
        hiddenCard = rootView.findViewById(R.id.hidden_card);
        complainCard = rootView.findViewById(R.id.card_complain);
        // The card stays disabled because nothing here enables it again, even though init later
        // registers a click listener on it.
        reInstallationCard.setEnabled(false);
        leaveCard = rootView.findViewById(R.id.card_leave);
        attendanceCard = rootView.findViewById(R.id.card_attendance);
        userCountText = rootView.findViewById(R.id.text_user_count);
        locationCountText = rootView.findViewById(R.id.text_location_count);
        projectCountText = rootView.findViewById(R.id.text_project_count);
        countsLayout = rootView.findViewById(R.id.layout_counts);
        primaryButton = rootView.findViewById(R.id.btn_sync_master);
        secondaryButton = rootView.findViewById(R.id.btn_custom_settings);
        actionPanel = rootView.findViewById(R.id.action_panel);

        nameText = rootView.findViewById(R.id.text_name);
        roleText = rootView.findViewById(R.id.text_role);
        hoiLayout = rootView.findViewById(R.id.layout_head_office_inspection);

        // Name and role shown are whatever is stored under AppConstants.userName and
        // AppConstants.userRole.
        nameText.setText(PreferenceUtils.getStringPreference(getActivity(), AppConstants.userName));
        roleText.setText(PreferenceUtils.getStringPreference(getActivity(), AppConstants.userRole));

        // Cards shown depend on the stored user type
        if ("EIPL".equalsIgnoreCase(PreferenceUtils.getStringPreference(getActivity(), AppConstants.userType)) || "ENGG".equalsIgnoreCase(PreferenceUtils.getStringPreference(getActivity(), AppConstants.userType))){
            // This branch only hides these four cards; every other view keeps the visibility set
            // in the layout.
            punchCard.setVisibility(View.GONE);
            tripCard.setVisibility(View.GONE);
            complainCard.setVisibility(View.GONE);
            hiddenCard.setVisibility(View.GONE);
        }else {
            if ("HOI".equalsIgnoreCase(PreferenceUtils.getStringPreference(getActivity(), AppConstants.userType))) {

                leaveCard.setVisibility(View.GONE);
                expenseCard.setVisibility(View.VISIBLE);
                installationCard.setVisibility(View.GONE);
                attendanceCard.setVisibility(View.VISIBLE);
                reInstallationCard.setVisibility(View.GONE);
                servicesCard.setVisibility(View.GONE);


                // For HOI the counts are hidden, while the sync button and the head-office
                // inspection layout are shown.
                countsLayout.setVisibility(View.GONE);
                primaryButton.setVisibility(View.VISIBLE);
                hoiLayout.setVisibility(View.VISIBLE);
                punchCard.setVisibility(View.GONE);
                tripCard.setVisibility(View.VISIBLE);
                complainCard.setVisibility(View.GONE);
                hiddenCard.setVisibility(View.GONE);
            }


           else if ("BI".equalsIgnoreCase(PreferenceUtils.getStringPreference(getActivity(), AppConstants.userType))) {
                leaveCard.setVisibility(View.GONE);
                expenseCard.setVisibility(View.GONE);
                installationCard.setVisibility(View.GONE);
                attendanceCard.setVisibility(View.GONE);
                reInstallationCard.setVisibility(View.GONE);
                servicesCard.setVisibility(View.GONE);


                // For BI every card is hidden and only the counts layout is shown.
                countsLayout.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.GONE);
                hoiLayout.setVisibility(View.GONE);
                punchCard.setVisibility(View.GONE);
                tripCard.setVisibility(View.GONE);
                complainCard.setVisibility(View.GONE);
                hiddenCard.setVisibility(View.GONE);
                // Each count runs in its own try block, so if one query fails its text keeps the
                // layout default and the other counts are still set. The location count uses
                // DISTINCT locationCode, so several rows with the same code count as one.
                try {

                    userCountText.setText(database
                            .fetchRow("select count(*) as total from user")
                            .get("total"));

                } catch (Exception ignored) {
                }

                try {
                    locationCountText.setText(database
                            .fetchRow("select count(DISTINCT locationCode) as total from tbl_location")
                            .get("total"));

                } catch (Exception ignored) {
                }

                try {
                    projectCountText.setText(database
                            .fetchRow("select count(*) as total from tbl_project")
                            .get("total"));

                } catch (Exception ignored) {
                }

            }

            else{
                // Any other type, including a missing one, hides both buttons, the action panel,
                // the HOI layout and four cards.
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                actionPanel.setVisibility(View.GONE);
                hoiLayout.setVisibility(View.GONE);
                punchCard.setVisibility(View.GONE);
                tripCard.setVisibility(View.GONE);
                complainCard.setVisibility(View.GONE);
                hiddenCard.setVisibility(View.GONE);
            }
        }







        // When a network is available, init runs at once. Offline, the cards work only if the
        // config row allows it.
        if (!PermissionDialogs.isNetworkAvailable(getActivity())) {
            // Offline: cards only work when offline use is enabled in the app config
            offlineConfigRows = database.fetchRows("select field_status as status from tbl_general_master where master_type = 'app_config' and field_value = 'offline_app'");
            // If the query returns null, nothing happens. An empty list makes get(0) throw, and a
            // null status throws NullPointerException. Both are caught below, so in all three
            // cases init is never called and no toast is shown.
            if (offlineConfigRows != null) {
                try {
                    // Only the exact string "1" enables the cards; "0", " 1" or any other value
                    // leads to the toast.
                    if (offlineConfigRows.get(0).get("status").equals("1")) {
                        init();
                    } else {
                        showToast("NO redierct !!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            init();
        }

        // Scheduled on the application context every time the view is created, with an interval of
        // 30 in UploaderWorker.TIME_UNIT.
        WorkScheduler.schedulePeriodicWork(getActivity().getApplicationContext(), UploaderWorker.class, 30, UploaderWorker.TIME_UNIT);
        PermissionDialogs.startLocationService(getActivity(), null);
        return rootView;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Only the error code is shown, or an empty toast when the code is null or empty;
        // errorMessage is ignored.
        showToast(TextUtils.isEmpty(errorCode) ? "" : errorCode);
    }

    @Override
    public void onResponse(HttpResponse mHttpResponse,String urlToName) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items end by returning the superclass result. Without a network they show
        // nothing and give no message.
        switch (item.getItemId()) {
            case R.id.menu_backup:
                if (PermissionDialogs.isNetworkAvailable(getActivity())) {
                    // Backup needs a stored "ftpDetails" preference. setCancelable(false) stops
                    // back presses and outside taps from dismissing the dialog. The backup dialog
                    // uses the child fragment manager, while force sync uses getFragmentManager().
                    if (TextUtils.isEmpty(PreferenceUtils.getStringPreference(getActivity(),"ftpDetails"))){
                        showToast("No FTP Details Found");
                    }else {
                        DialogFragment backupDialog = BackupDialog.getInstance();
                        backupDialog.setCancelable(false);
                        backupDialog.show(getChildFragmentManager(), BackupDialog.class.getSimpleName());
                    }
                }
                return super.onOptionsItemSelected(item);
            case R.id.menu_force_sync:
                if (PermissionDialogs.isNetworkAvailable(getActivity())) {
                    DialogFragment dialog = ForceSyncDialog.getInstance();
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), ForceSyncDialog.class.getSimpleName());
                }
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {

        super.onResume();
        // Whenever Home resumes, the first navigation menu item is checked and the shared list
        // icon is hidden. listItemIcon is used without a null check, so MainActivity must have set
        // it by then.
        if (MainActivity.navigationView != null) {
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        }
        MainActivity.listItemIcon.setVisibility(View.INVISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Home");
    }
    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        // A 1000 ms fade becomes the activity window's exit transition. NewApi is suppressed
        // because these transition calls need API 21.
        Transition fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }
}
