/*
 * Main screen of the app: a drawer-based shell that places one screen at a time in a single
 * fragment container, chosen first from the launch intent and later from the navigation drawer.
 * onCreate picks the first screen, shows or hides drawer entries by the stored company code, and
 * starts the GPS tracking service. onStart asks the server for the attendance status, whose reply
 * returns through onResponse to handlePunchStatus and may raise a non-cancelable punch-in dialog.
 * Drawer selections store the chosen fragment in currentFragment and post a delayed transaction,
 * which is gated by a local config row when offline. finish is overridden so that leaving takes
 * two calls within two seconds.
 */
package in.galtetro.servicesupport;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import in.galtetro.servicesupport.attendance.PunchInOutDialog;
import in.galtetro.servicesupport.attendance.PunchInOutFragment;
import in.galtetro.servicesupport.fragments.ComplainAssignFragment;
import in.galtetro.servicesupport.fragments.ComplainFragment;
import in.galtetro.servicesupport.fragments.ComplainListFragment;
import in.galtetro.servicesupport.fragments.DamagesImageFragment;
import in.galtetro.servicesupport.fragments.EngInstallationsFragment;
import in.galtetro.servicesupport.fragments.ExpenseFragment;
import in.galtetro.servicesupport.fragments.HelpFragment;
import in.galtetro.servicesupport.fragments.HomeFragment;
import in.galtetro.servicesupport.fragments.InstallationlistFragment;
import in.galtetro.servicesupport.fragments.InventoryFragment;
import in.galtetro.servicesupport.fragments.LeaveApproveRejectFragment;
import in.galtetro.servicesupport.fragments.MapFragment;
import in.galtetro.servicesupport.fragments.MyLeaveFragment;
import in.galtetro.servicesupport.fragments.NewsFragment;
import in.galtetro.servicesupport.fragments.NotificationFragment;
import in.galtetro.servicesupport.fragments.ServiceFragment;
import in.galtetro.servicesupport.fragments.ServicesListFragmnet;
import in.galtetro.servicesupport.fragments.TourFragment;
import in.galtetro.servicesupport.fragments.TravelFragment;
import in.galtetro.servicesupport.fragments.UserListFragment;
import in.galtetro.servicesupport.fragments.ViewAttendanceFragment;
import in.galtetro.servicesupport.inventory.MaterialAcceptanceFragment;
import in.galtetro.servicesupport.inventory.MaterialMgtFragment;
import in.galtetro.servicesupport.pmreport.PmReportFragment;
import in.galtetro.servicesupport.triprequest.TripListFragment;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CrashHandler;
import unnamed.GeneralMasterRepository;
import unnamed.HttpRequestSender;
import unnamed.PermissionDialogs;
import unnamed.PrefsReader;

import static unnamed.PreferenceUtils.getStringPreference;

/**
 * Serves both as the drawer's item listener and as the listener for its own HTTP requests; replies
 * are told apart by the tag set on each request, and only PUNCH_STATUS is used here.
 */
@SuppressWarnings("ALL")
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, HttpRequestSender.Listener {

    /**
     * Static, so it points at the icon of the most recently created instance; each drawer
     * selection changes its image, visibility and click handler for that screen, and
     * MyLeaveFragment receives it directly.
     */
    public static ImageView listItemIcon;
    /**
     * Static reference to the toolbar found in onCreate; it becomes the action bar and the anchor
     * for the drawer toggle.
     */
    public static Toolbar toolbar;

    /**
     * Set by the first finish call and cleared 2000 ms later; while it is true, the next finish
     * call really closes the activity.
     */
    public boolean exitPending;
    public DrawerLayout drawerLayout;
    /**
     * Static like the toolbar; onCreate sets it and reads its menu to adjust items per company
     * code.
     */
    public static NavigationView navigationView;
    /**
     * Holds the screen chosen by the last drawer selection or by the launch intent; the delayed
     * transactions read this field when they run, not when they are posted.
     */
    public Fragment currentFragment = null;
    public String currentLocation = "0.0";
    /**
     * Rows of the last offline-mode config lookup, keyed by column alias; only the status column
     * of the first row is read.
     */
    public ArrayList<HashMap<String, String>> queryResult;
    public FirebaseAnalytics mFirebaseAnalytics;
    public LocationManager locationManager;
    /**
     * Created only in showPunchInDialog, and nothing in this class sets it back to null, so the
     * punch-in dialog appears at most once per activity instance.
     */
    public PunchInOutDialog punchInOutDialog;
    private DrawerLayout.DrawerListener keyboardDrawerListener;

    @Override
    public void finish() {
        // Two-step exit: the first call only warns and sets exitPending, and a second call within
        // 2000 ms really finishes. This applies to every finish call on this activity, not only to
        // the back key.
        if (exitPending)
            super.finish();
        else {
            exitPending = true;
            showToast("Please click BACK again to exit");
            // The handler is created on the UI thread, so the reset runs there after 2000 ms; a
            // second press after that starts the cycle again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Hiding the soft keyboard needs a window token, so when nothing has focus a new View is
     * created to avoid calling getWindowToken on null.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the punch-in dialog with IN_OUT set to in. setCancelable(false) means back and outside
     * taps cannot dismiss it, and the null check on the field keeps repeated status replies from
     * stacking dialogs.
     */
    public final void showPunchInDialog() {
        if (punchInOutDialog == null) {
            punchInOutDialog = PunchInOutDialog.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("IN_OUT", "in");
            punchInOutDialog.setArguments(bundle);
            punchInOutDialog.setCancelable(false);
            punchInOutDialog.show(getSupportFragmentManager(), PunchInOutDialog.class.getSimpleName());
        }
    }

    /**
     * Handles the attendance-status reply. It needs status SUCCESS (case ignored) and a first data
     * row that has an attendanceStatus key. After that, any value in that row equal to IN, under
     * any key, opens the dialog, provided the stored company code is EIPL, ENGG, BI or HOI (case
     * ignored). Example: the row {attendanceStatus=IN} with code bi shows the dialog, while code
     * OTHER or a value of OUT does nothing.
     */
    public final void handlePunchStatus(HttpResponseList responses) {
        if (responses.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (responses.getData() != null && !responses.getData().isEmpty() && responses.getData().get(0) != null &&
                    responses.getData().get(0).containsKey("attendanceStatus")) {
                for (Map.Entry<String, Object> entry : responses.getData().get(0).entrySet()) {
                    if ("IN".equals(entry.getValue())) {
                        if ("EIPL".equalsIgnoreCase(getStringPreference(this, AppConstants.COMPANY_CODE)) ||
                                "ENGG".equalsIgnoreCase(getStringPreference(this, AppConstants.COMPANY_CODE)) ||
                                "BI".equalsIgnoreCase(getStringPreference(this, AppConstants.COMPANY_CODE)) ||
                                "HOI".equalsIgnoreCase(getStringPreference(this, AppConstants.COMPANY_CODE))) {
                            showPunchInDialog();

                        }
                    }
                }
            }
        }
    }

    /**
     * Posts an empty form to employee/attendance-status. The PUNCH_STATUS tag is what onResponse
     * switches on to send the reply to handlePunchStatus.
     */
    public final void requestPunchStatus() {
        HttpRequestSender requestSender = new HttpRequestSender();
        requestSender.setListener(MainActivity.this);
        requestSender.setTag("PUNCH_STATUS");
        Map<String, String> queryStrings = new HashMap<>();
        requestSender.sendPost(queryStrings, "employee/attendance-status");
    }

    @Override
    public void onBackPressed() {

        // Looked up again rather than taken from the drawerLayout field; both come from
        // R.id.drawer_layout.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (keyboardDrawerListener == null)
            drawer.addDrawerListener(keyboardDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float v) {

            }

            // The keyboard is hidden whenever the drawer opens or closes, so it does not stay over
            // the drawer or the next screen.
            @Override
            public void onDrawerOpened(View drawerView) {
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                hideKeyboard();
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // Reached only when the drawer check at START fails.
            super.onBackPressed();
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        PermissionDialogs.setTransparentStatusBar(this);
        // Kept for onResume, which checks the GPS provider each time the activity resumes.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Installs CrashHandler as the default for every thread in the process, not only this
        // activity, and replaces whatever default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Requested on every onCreate; if the service is already running, it gets another start
        // request rather than a second instance.
        startService(new Intent(MainActivity.this, GPSTracker.class));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseApp.initializeApp(this);

        listItemIcon = findViewById(R.id.list_item);

        // The launch intent decides the first screen. A notification launch with
        // NOTIFICATION=SUCCESS goes to a screen picked from its extras, and an intent without
        // NOTIFICATION gets HomeFragment.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("NOTIFICATION") != null) {
                // A NOTIFICATION extra other than SUCCESS falls through every branch, so no
                // fragment is placed in the container on this path.
                if (intent.getStringExtra("NOTIFICATION").equalsIgnoreCase("SUCCESS")) {
                    String title = intent.getStringExtra("TITLE");
                    String body = intent.getStringExtra("MSG");
                    String data = intent.getStringExtra("DATE");

                    // A Master Call title sends the user back through SplashActivity instead of
                    // showing a screen here; the finish call that follows skips the two-step
                    // exit.
                    if (title.equalsIgnoreCase("Master Call")) {
                        startActivity(new Intent(this, SplashActivity.class));
                        super.finish();
                    } else {
                        // A non-empty DATE extra is passed on as the code argument of the services
                        // list.
                        if (data != null && !data.equalsIgnoreCase("")) {
                            currentFragment = new ServicesListFragmnet();
                            Bundle bundle = new Bundle();
                            bundle.putString("code", data);
                            currentFragment.setArguments(bundle);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container, currentFragment);
                            transaction.commit();
                        } else {
                            // Without a DATE value, the notification opens the notification list.
                            currentFragment = new NotificationFragment();
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container, currentFragment);
                            transaction.commit();
                        }
                    }
                }
            } else {

                // Posting moves the HomeFragment transaction to a later pass of the main loop,
                // after onCreate has returned; an exception there is printed instead of ending the
                // launch.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container, new HomeFragment());
                            transaction.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } else {

            // Same deferred HomeFragment path for a null intent, but without the try/catch.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // open main screen
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, new HomeFragment());
                    transaction.commit();
                }
            });
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        // Subclassed only to also hide the keyboard when the drawer opens; the super call keeps
        // the toggle's own handling.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideKeyboard();
            }
        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        // Each item is looked up once so the company-code block below can set its visibility and
        // title.
        Menu menu = navigationView.getMenu();
        MenuItem unit_machine = menu.findItem(R.id.nav_mchn_view);
        MenuItem complainView = menu.findItem(R.id.nav_complain_view);
        MenuItem complainCheck = menu.findItem(R.id.nav_complain_check);
        MenuItem assignComplain = menu.findItem(R.id.nav_complain_assign_eval);
        MenuItem punchInOut = menu.findItem(R.id.nav_punch_in_out);
        MenuItem engInstGrnt = menu.findItem(R.id.nav_eng_inst_grnt);
        MenuItem installationList = menu.findItem(R.id.nav_instalation_view);
        MenuItem notificationView = menu.findItem(R.id.nav_notification_view);
        MenuItem expenseView = menu.findItem(R.id.nav_nav_expense_view);
        MenuItem inventoryView = menu.findItem(R.id.nav_inventory_view);
        MenuItem ownOrdersList = menu.findItem(R.id.nav_own_orders_view);
        MenuItem myLeave = menu.findItem(R.id.nav_leave_view);
        MenuItem pmReportView = menu.findItem(R.id.nav_pm_report_view);
        MenuItem leaveAdmin = menu.findItem(R.id.nav_leave_approve_reject);
        MenuItem usermenu = menu.findItem(R.id.nav_userlist);
        MenuItem ViewAttendance = menu.findItem(R.id.nav_tour_view);
        MenuItem myrequest = menu.findItem(R.id.nav_trip_Viewlist);
        MenuItem matractList = menu.findItem(R.id.nav_mtrl_acc_view);
        MenuItem matrmgmtList = menu.findItem(R.id.nav_material_mgmt);

        // Drawer contents depend on the stored company code (case ignored). Each branch sets only
        // some items, and any item a branch skips keeps the visibility from the menu resource; for
        // example, the EIPL/ENGG branch never touches pmReportView, myLeave, ViewAttendance or the
        // two material items.
        String COMPANY_CODE = getStringPreference(MainActivity.this, AppConstants.COMPANY_CODE);
        if (COMPANY_CODE.equalsIgnoreCase("EIPL") || getStringPreference(MainActivity.this, AppConstants.COMPANY_CODE).equalsIgnoreCase("ENGG")) {
            unit_machine.setVisible(true);
            complainView.setVisible(false);
            complainCheck.setVisible(false);
            assignComplain.setVisible(false);
            punchInOut.setVisible(true);
            notificationView.setVisible(true);
            expenseView.setVisible(true);
            installationList.setVisible(true);
            ownOrdersList.setVisible(false);
            leaveAdmin.setVisible(false);
            usermenu.setVisible(false);
            myrequest.setVisible(false);
        } else if (getStringPreference(MainActivity.this, AppConstants.COMPANY_CODE).equalsIgnoreCase("HOI")) {

            unit_machine.setVisible(false);
            complainView.setVisible(false);
            complainCheck.setVisible(false);
            assignComplain.setVisible(false);
            punchInOut.setVisible(true);
            notificationView.setVisible(true);
            expenseView.setVisible(true);
            installationList.setVisible(false);
            ownOrdersList.setVisible(false);
            usermenu.setVisible(false);
            ViewAttendance.setVisible(false);
            pmReportView.setVisible(false);
            myLeave.setVisible(false);
            leaveAdmin.setVisible(false);
            matractList.setVisible(false);
            matrmgmtList.setVisible(false);
            myrequest.setVisible(true);
        } else if (getStringPreference(MainActivity.this, AppConstants.COMPANY_CODE).equalsIgnoreCase("BI")) {
            // BI renames the unit and assign items from string resources. It is the only branch
            // that shows the user list, leave approval, the assign item and engInstGrnt; it leaves
            // pmReportView, the material items and the trip list untouched.
            unit_machine.setTitle(this.getResources().getString(R.string.units));
            expenseView.setVisible(true);
            unit_machine.setVisible(true);
            complainView.setVisible(false);
            complainCheck.setVisible(false);
            engInstGrnt.setVisible(true);
            assignComplain.setVisible(true);
            assignComplain.setTitle(this.getResources().getString(R.string.malfunction));
            notificationView.setVisible(true);
            leaveAdmin.setVisible(true);
            usermenu.setVisible(true);
            inventoryView.setVisible(false);
            expenseView.setVisible(true);
            punchInOut.setVisible(true);
            ViewAttendance.setVisible(true);
            installationList.setVisible(true);
            ownOrdersList.setVisible(false);
            myLeave.setVisible(false);
        } else {
            // Any other code, OTHER included, keeps only the unit list visible among the items set
            // here; engInstGrnt and inventoryView keep their resource defaults.
            unit_machine.setVisible(true);
            complainView.setVisible(false);
            complainCheck.setVisible(false);
            assignComplain.setVisible(false);
            punchInOut.setVisible(false);
            notificationView.setVisible(false);
            expenseView.setVisible(false);
            installationList.setVisible(false);
            ownOrdersList.setVisible(false);
            usermenu.setVisible(false);
            ViewAttendance.setVisible(false);
            pmReportView.setVisible(false);
            myLeave.setVisible(false);
            leaveAdmin.setVisible(false);
            matractList.setVisible(false);
            matrmgmtList.setVisible(false);
            myrequest.setVisible(false);
        }

        View headerView = navigationView.getHeaderView(0);
        TextView userName = headerView.findViewById(R.id.user_name);
        // The header name comes from the USER_NAME preference at creation time and is not
        // refreshed later in this class.
        userName.setText(PrefsReader.getString(this, AppConstants.USER_NAME));

        ImageView profile_image = headerView.findViewById(R.id.image_profile);

        String profile_image_path = "";

        Glide.with(this).load(profile_image_path).placeholder(ContextCompat.getDrawable(this, R.drawable.user_dummy90)).
                centerCrop().into(profile_image);

        // Registers this activity for drawer selections and checks the first menu item; exceptions
        // are ignored, so a menu with no items still lets onCreate finish.
        try {
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.getMenu().getItem(0).setChecked(true);
        } catch (Exception e) {

        }

        invalidateOptionsMenu();

    }

    @Override
    public void onDestroy() {
        PermissionDialogs.dismissPermissionDialog();
        super.onDestroy();
    }

    @Override
    public void onError(String error, String tag) {
        // Shows the request error as a toast for every tag. TextUtils.isEmpty is true for null, so
        // a null message becomes an empty string and showToast never receives null.
        String message = error;
        if (TextUtils.isEmpty(message)) message = "";
        showToast(message);
    }

    @Override
    public void onResponse(HttpResponseList responses, String tag) {
        // Only PUNCH_STATUS replies are handled; other tags and a null response list are ignored.
        switch (tag) {
            case "PUNCH_STATUS":
                if (responses != null) {
                    handlePunchStatus(responses);
                }
                break;
        }
    }

    /**
     * Each branch sets currentFragment and the header icon's state for the chosen screen. The
     * shared code at the end posts the fragment 300 ms later when the device is online, or, when
     * offline, only if the local config enables offline_app. The drawer call at the end runs for
     * every item.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_Home) {
            // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new HomeFragment();
        } else if (id == R.id.nav_mchn_view) {

            // The unit list gives the icon the add image and a click handler, but this branch
            // leaves it GONE.
            currentFragment = new ServicesListFragmnet();
            listItemIcon.setVisibility(View.GONE);
            listItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.add_button));
            listItemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creation is allowed only when the allowComplaintCreate preference is exactly
                    // the string 1.0; any other value, such as 1, shows the restriction message.
                    if (getStringPreference(MainActivity.this, "allowComplaintCreate").equals("1.0")) {
                        Intent intent = null;
                        // Company code OTHER (case ignored) opens ServiceComplaintBiAdd; every
                        // other code opens ServiesComplainAdd.
                        if (getStringPreference(MainActivity.this, AppConstants.COMPANY_CODE).equalsIgnoreCase("OTHER")) {
                            intent = new Intent(MainActivity.this, ServiceComplaintBiAdd.class);
                        } else {
                            intent = new Intent(MainActivity.this, ServiesComplainAdd.class);
                        }
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    } else {
                        showToast(getString(R.string.add_complaint_restriction));
                    }
                }
            });

        } else if (id == R.id.nav_maintenace_view) {
            listItemIcon.setVisibility(View.INVISIBLE);


            currentFragment = new DamagesImageFragment();

        } else if (id == R.id.nav_notification_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new NotificationFragment();

        } else if (id == R.id.nav_complain_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new ComplainFragment();
        } else if (id == R.id.nav_tour_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new ViewAttendanceFragment();
        } else if (id == R.id.nav_help) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new HelpFragment();
        } else if (id == R.id.nav_docs) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new TourFragment();
        } else if (id == R.id.nav_logout) {
            // Logout opens LoginActivity and finishes without the two-step exit; this branch
            // clears currentFragment so no transaction follows.
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = null;
            startActivity(new Intent(this, LoginActivity.class));
            super.finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);

            showToast("log out ");
        } else if (id == R.id.nav_map) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new MapFragment();
        } else if (id == R.id.nav_news) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new NewsFragment();
        } else if (id == R.id.nav_nav_travel_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new TravelFragment();
        } else if (id == R.id.nav_leave_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            // Receives the shared static icon through its constructor.
            currentFragment = new MyLeaveFragment(listItemIcon);
        } else if (id == R.id.nav_pm_report_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new PmReportFragment();
        } else if (id == R.id.nav_complain_check) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new ComplainListFragment();
        } else if (id == R.id.nav_landing_battery_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new ServiceFragment();
        } else if (id == R.id.nav_userlist) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new UserListFragment();
        } else if (id == R.id.nav_complain_assign_eval) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new ComplainAssignFragment();
        } else if (id == R.id.nav_leave_approve_reject) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new LeaveApproveRejectFragment();
        } else if (id == R.id.nav_nav_expense_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = new ExpenseFragment();
        } else if (id == R.id.nav_inventory_view) {
            // The final state is VISIBLE; the GONE set just before it is overridden within the
            // same call.
            listItemIcon.setVisibility(View.GONE);
            currentFragment = new InventoryFragment();
            listItemIcon.setVisibility(View.VISIBLE);
        } else if (id == R.id.nav_punch_in_out) {
            // The icon gets the attendance image and a handler that opens PunchInOutListActivity,
            // but this branch leaves it INVISIBLE.
            currentFragment = new PunchInOutFragment();
            listItemIcon.setVisibility(View.INVISIBLE);
            listItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_attendance));
            listItemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, PunchInOutListActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
        } else if (id == R.id.nav_eng_inst_grnt) {
            currentFragment = new EngInstallationsFragment();
            listItemIcon.setVisibility(View.INVISIBLE);
        } else if (id == R.id.nav_instalation_view) {
            currentFragment = new InstallationlistFragment();
            listItemIcon.setVisibility(View.INVISIBLE);
        } else if (id == R.id.nav_mtrl_acc_view) {
            listItemIcon.setVisibility(View.INVISIBLE);
            // These three screens come from getInstance factories rather than constructors.
            currentFragment = MaterialAcceptanceFragment.getInstance();
        } else if (id == R.id.nav_material_mgmt) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = MaterialMgtFragment.getInstance();
        } else if (id == R.id.nav_trip_Viewlist) {
            listItemIcon.setVisibility(View.INVISIBLE);
            currentFragment = TripListFragment.getInstance();
        } else if (id == R.id.nav_website) {
            // Website and support links open through ACTION_VIEW. A start failure, such as no app
            // to handle the link, is printed, and currentFragment is set to null so no transaction
            // follows.
            try {
                String url = AppConstants.WEBSITE_URL;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentFragment = null;
        } else if (id == R.id.nav_support) {
            try {
                String url = AppConstants.SUPPORT_URL;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
            currentFragment = null;
        }
        // Nothing is committed when currentFragment is null.
        if (currentFragment != null) {
            // When online, Home and every other screen go through the same delayed fade
            // transaction with the HomeFragment name. It commits allowing state loss, so a screen
            // picked just before the app is left is there on return, and one picked just before
            // the activity is destroyed is dropped.
            if (PermissionDialogs.isNetworkAvailable(getApplicationContext())) {
                if (id == R.id.nav_Home) {
                    // The runnable reads currentFragment when it runs, so two selections within
                    // 300 ms make both runnables commit the later screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(android.R.animator.fade_in,
                                    android.R.animator.fade_out);
                            transaction.replace(R.id.fragment_container, currentFragment);
                            transaction.addToBackStack("HomeFragment");
                            transaction.commitAllowingStateLoss();
                        }
                    }, 300);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(android.R.animator.fade_in,
                                    android.R.animator.fade_out);
                            transaction.replace(R.id.fragment_container, currentFragment);
                            transaction.addToBackStack("HomeFragment");
                            transaction.commitAllowingStateLoss();
                        }
                    }, 300);
                }
            } else {
                // offline: navigate only if the offline app mode is enabled in the local config
                GeneralMasterRepository gmr = new GeneralMasterRepository();
                // Offline navigation is allowed only when the app_config row for offline_app has
                // field_status 1.
                queryResult = gmr.query("select field_status as status from tbl_general_master where master_type = 'app_config' and field_value = 'offline_app'");
                try {
                    // A null result shows a toast. An empty list or a missing status column throws
                    // inside the try and is swallowed, and a status such as 0 also leaves the
                    // screen unchanged.
                    if (queryResult != null) {
                        if (queryResult.get(0).get("status").equals("1")) {
                            if (id == R.id.nav_Home) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        transaction.setCustomAnimations(android.R.animator.fade_in,
                                                android.R.animator.fade_out);
                                        transaction.replace(R.id.fragment_container, currentFragment);
                                        transaction.addToBackStack("HomeFragment");
                                        transaction.commitAllowingStateLoss();
                                    }
                                }, 300);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        transaction.setCustomAnimations(android.R.animator.fade_in,
                                                android.R.animator.fade_out);
                                        transaction.replace(R.id.fragment_container, currentFragment);
                                        transaction.addToBackStack("HomeFragment");
                                        transaction.commitAllowingStateLoss();
                                    }
                                }, 300);
                            }
                        }
                    } else {
                        showToast("No redierct !!!");
                    }
                } catch (Exception ignored) {

                }
            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the paused state in ServiceSupportApplication after the parent's own handling.
        ServiceSupportApplication.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so turning GPS off while away brings up the settings alert on
        // return; network-only location does not count as enabled.
        final boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsProviderEnabled) {
            showSettingsAlert(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The status request runs each time the activity becomes visible, but the punch-in dialog
        // it may open appears only once per instance.
        requestPunchStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
