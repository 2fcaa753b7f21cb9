package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import in.galtetro.servicesupport.attendance.PunchInOutDialog;
import in.galtetro.servicesupport.attendance.PunchInOutFragment;
import in.galtetro.servicesupport.fragments.UserListFragment;
import in.galtetro.servicesupport.util.GPSTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.SqlQuery;

@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

  /** Selects a drawer item as a person does and returns the screen it shows. */
  @SuppressWarnings("unchecked")
  private static <T extends Fragment> T open(MainActivity main, int item) {
    main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(item));
    AppDriver.idle(400);
    return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  private static List<Map<String, Object>> table(String name) throws Exception {
    synchronized (AppDriver.backend().store()) {
      return new ArrayList<>(AppDriver.backend().store().table(name));
    }
  }

  private static int rows(View list) {
    return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
  }

  /** The device's position as the location service gives it. */
  private static void locate(double lat, double lng) {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(lat);
    fix.setLongitude(lng);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).simulateLocation(fix);
    GPSTracker.location = null;
    Robolectric.buildService(GPSTracker.class).create().startCommand(0, 1);
  }

  @Test public void punchInOnSignInRefusedOnceThenPunchOutFromTheAttendanceScreen() throws Exception {
    locate(22.5, 72.9);
    MainActivity main = AppDriver.signInToPrompt("5550100001");
    AppDriver.waitUntil(() -> main.punchInOutDialog != null && main.punchInOutDialog.getView() != null);
    SqlQuery sql = new SqlQuery();
    Map<String, Object> elsewhere = new HashMap<>();
    elsewhere.put("userCode", "U001");
    elsewhere.put("date", ymd(java.util.Calendar.getInstance()));
    synchronized (AppDriver.backend().store()) {
      AppDriver.backend().store().table("attendance").add(elsewhere);
    }
    main.punchInOutDialog.logoImage.performLongClick();
    long refused = System.currentTimeMillis() + 1500;
    AppDriver.waitUntil(() -> System.currentTimeMillis() > refused);
    assertTrue(main.punchInOutDialog.getDialog().isShowing());
    assertEquals("0", sql.execute("select count(*) as n from tbl_travel").get(0).get("n"));
    synchronized (AppDriver.backend().store()) {
      AppDriver.backend().store().table("attendance").remove(elsewhere);
    }
    main.punchInOutDialog.logoImage.performLongClick();
    AppDriver.waitUntil(() -> main.punchInOutDialog.getDialog() == null);
    Map<String, Object> punch = table("attendance").get(table("attendance").size() - 1);
    assertEquals("U001", punch.get("userCode"));
    assertEquals("22.5,72.9", punch.get("inLatLong"));
    assertEquals("", sql.execute("select end_datetime from tbl_travel").get(0).get("end_datetime"));

    PunchInOutFragment screen = open(main, R.id.nav_punch_in_out);
    screen.addButton.performClick();
    AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("PunchInOutDialog") != null);
    PunchInOutDialog out = (PunchInOutDialog) main.getSupportFragmentManager().findFragmentByTag("PunchInOutDialog");
    AppDriver.idle(100);
    out.logoImage.performLongClick();
    AppDriver.waitUntil(() -> out.getDialog() == null);
    assertNotNull(table("attendance").get(table("attendance").size() - 1).get("outTime"));
    ArrayList<HashMap<String, String>> travel = sql.execute("select end_datetime, remarks from tbl_travel");
    assertEquals(1, travel.size());
    assertEquals("Punch Out", travel.get(0).get("remarks"));
    assertEquals(2, sql.execute("select * from tbl_sync where table_name = 'tbl_travel'").size());
  }

  @Test public void userListShowsActiveUsersAndSearchesByName() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    UserListFragment users = open(main, R.id.nav_userlist);
    assertEquals(5, rows(users.recyclerView));
    users.onQueryTextChange("ravi");
    assertEquals(1, rows(users.recyclerView));
  }

  /** Lays a list out and returns the row view at the position. */
  private static View row(View list, int pos) {
    RecyclerView rv = (RecyclerView) list;
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 1080, 1920);
    return rv.findViewHolderForAdapterPosition(pos).itemView;
  }

  /** All the text a view shows. */
  private static String text(View v) {
    if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " ";
    StringBuilder all = new StringBuilder();
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(text(((android.view.ViewGroup) v).getChildAt(i)));
    }
    return all.toString();
  }

  /** Picks the row with the label in the app's searchable list dialog. */
  private static void pick(String label) {
    android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View item = list.getAdapter().getView(i, null, list);
      if (text(item).contains(label)) {
        item.performClick();
        return;
      }
    }
    throw new AssertionError("no " + label);
  }

  /** Sets the date in the date picker just shown and confirms it. */
  private static void date(int year, int month, int day) {
    android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(year, month - 1, day);
    picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100);
  }

  private static String ymd(java.util.Calendar c) {
    return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
  }

  @Test public void attendanceListShowsThisAndLastMonthAndAddRaisesPunchOut() throws Exception {
    java.util.Calendar month = java.util.Calendar.getInstance();
    String today = ymd(month);
    month.set(java.util.Calendar.DAY_OF_MONTH, 1);
    month.add(java.util.Calendar.MONTH, -1);
    synchronized (AppDriver.backend().store()) {
      List<Map<String, Object>> punches = AppDriver.backend().store().table("attendance");
      for (String date : new String[] {ymd(month), today}) {
        Map<String, Object> punch = new HashMap<>();
        punch.put("userCode", "U002");
        punch.put("date", date);
        punch.put("inTime", "09:00:00");
        punch.put("outTime", date.equals(today) ? null : "18:00:00");
        punches.add(punch);
      }
    }
    MainActivity main = AppDriver.signIn("5550100002");
    PunchInOutFragment screen = open(main, R.id.nav_punch_in_out);
    AppDriver.waitUntil(() -> rows(screen.recyclerView) == 1);
    assertTrue(text(row(screen.recyclerView, 0)).contains(today));
    screen.previousTabView.performClick();
    AppDriver.waitUntil(() -> rows(screen.recyclerView) == 1 && text(row(screen.recyclerView, 0)).contains(ymd(month)));
    screen.addButton.performClick();
    AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("PunchInOutDialog") != null);
    PunchInOutDialog out = (PunchInOutDialog) main.getSupportFragmentManager().findFragmentByTag("PunchInOutDialog");
    assertEquals("out", out.punchType);
  }

  @Test public void punchRecordsListFromTheLocalTable() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    open(main, R.id.nav_punch_in_out);
    String today = ymd(java.util.Calendar.getInstance());
    in.galtetro.servicesupport.model.PunchInOutModel punch = new in.galtetro.servicesupport.model.PunchInOutModel();
    punch.setIsPunch("1");
    punch.setIsSync("0");
    punch.setLatitude(22.5);
    punch.setLongtitude(72.9);
    punch.setPunchDateTime(today + " 09:00:00");
    assertTrue(new unnamed.SqliteEntityRepository<in.galtetro.servicesupport.model.PunchInOutModel>().insertEntity(punch));
    main.listItemIcon.performClick();
    PunchInOutListActivity records = AppDriver.next(main);
    assertEquals(1, rows(records.recyclerView));
    assertTrue(text(row(records.recyclerView, 0)).contains("Punch In"));
  }

  @Test public void dayAttendanceForAPickedDateAndSearchByName() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    Fragment screen = open(main, R.id.nav_tour_view);
    screen.getView().findViewById(R.id.dateLayout).performClick();
    date(2020, 3, 2);
    View list = screen.getView().findViewById(R.id.recycler_list);
    AppDriver.waitUntil(() -> rows(list) == 2);
    ((in.galtetro.servicesupport.fragments.ViewAttendanceFragment) screen).onQueryTextChange("karan");
    assertEquals(1, rows(list));
    assertTrue(text(row(list, 0)).contains("Karan Shah"));
  }

  @Test public void myLeaveListsAppliesAndRefusesAMissingDate() throws Exception {
    MainActivity main = AppDriver.signIn("5550100002");
    Fragment screen = open(main, R.id.nav_leave_view);
    View list = screen.getView().findViewById(R.id.leaveList);
    AppDriver.waitUntil(() -> rows(list) == 1);
    screen.getView().findViewById(R.id.addButton).performClick();
    android.app.Dialog form = ShadowDialog.getLatestDialog();
    ((android.widget.EditText) form.findViewById(R.id.reasonView)).setText("Travel home");
    form.findViewById(R.id.submitButton).performClick();
    assertEquals("Please enter start date", ((android.widget.TextView) form.findViewById(R.id.leaveFromDate)).getError());
    form.findViewById(R.id.leaveFromDate).performClick();
    date(2026, 4, 6);
    form.findViewById(R.id.leaveToDate).performClick();
    date(2026, 4, 7);
    int before = table("leaves").size();
    form.findViewById(R.id.submitButton).performClick();
    AppDriver.waitUntil(() -> rows(list) == 2);
    Map<String, Object> leave = table("leaves").get(before);
    assertEquals("2026-04-06", leave.get("fromLeaveDate"));
    assertEquals("Travel home", leave.get("leaveReason"));
  }

  /** Sets the decision on the leave in the row with its remarks, as the row's action dialog takes it. */
  private static void decide(View list, int pos, String status, String remarks) {
    row(list, pos).findViewById(R.id.action_button).performClick();
    android.app.Dialog decision = ShadowDialog.getLatestDialog();
    decision.findViewById(R.id.etStatus).performClick();
    pick(status);
    ((android.widget.EditText) decision.findViewById(R.id.etReason)).setText(remarks);
    decision.findViewById(R.id.update).performClick();
  }

  @Test public void leaveApproveRejectSendsTheDecisionWithRemarksAndTheListShowsEach() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    Fragment screen = open(main, R.id.nav_leave_approve_reject);
    View list = screen.getView().findViewById(R.id.rvLeave);
    AppDriver.waitUntil(() -> rows(list) == 2);
    decide(list, 0, "Rejected", "Short staffed");
    AppDriver.waitUntil(() -> text(row(list, 0)).contains("Rejected"));
    Map<String, Object> leave = AppDriver.backend().store().synced("tbl_employee_leave_detail").get(0);
    assertEquals("LV-0001", leave.get("leave_detail_code"));
    assertEquals("GM-LS-REJECTED", leave.get("leave_status"));
    assertEquals("Short staffed", leave.get("reject_reason"));
    decide(list, 1, "Approved", "Covered");
    AppDriver.waitUntil(() -> text(row(list, 1)).contains("Approved"));
    String rejected = text(row(list, 0));
    assertTrue(rejected, rejected.contains("Rejected") && rejected.contains("Short staffed"));
  }

  @Test public void pmReportListAndDetailsWithMachines() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    Fragment screen = open(main, R.id.nav_pm_report_view);
    View list = screen.getView().findViewById(R.id.pm_report_list);
    AppDriver.waitUntil(() -> rows(list) >= 1);
    assertTrue(text(row(list, 0)).contains("PM-0001"));
    tap(list, 0);
    android.app.Activity details = AppDriver.next(main);
    String shown = text(details.getWindow().getDecorView());
    assertTrue(shown, shown.contains("Dairy Automation North") && shown.contains("Milk Analyzer") && shown.contains("MA-1001"));
    tap(details.findViewById(R.id.rv_check_list), 1);
    shown = text(details.findViewById(R.id.add_que_ll));
    assertTrue(shown, shown.contains("WS-2002") && shown.contains("Calibrated?") && !shown.contains("MA-1001"));
  }

  /** Taps a list row as a finger does (for lists that watch touches rather than clicks). */
  private static void tap(View list, int pos) {
    View item = row(list, pos);
    long t = android.os.SystemClock.uptimeMillis();
    float x = item.getLeft() + 10, y = item.getTop() + 10;
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
  }

  private static String toast() {
    return text(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).trim();
  }

  /** Signs on CaptureSignature as the signature view starts it and hands its result back. */
  private static void sign(android.app.Activity form, int signatureView) throws Exception {
    form.findViewById(signatureView).performClick();
    android.content.Intent asked = shadowOf(form).getNextStartedActivity();
    CaptureSignature pad = (CaptureSignature) AppDriver.start(asked);
    AppDriver.idle(100);
    long t = android.os.SystemClock.uptimeMillis();
    for (int[] p : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 60}, {android.view.MotionEvent.ACTION_UP, 90}}) {
      pad.signaturePad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, p[0], p[1], p[1], 0));
    }
    pad.findViewById(R.id.signature_save).performClick();
    shadowOf(form).receiveResult(asked, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
  }

  @Test public void createPmReportRefusesMissingPickAndSignatureThenStoresItWithImages() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    Fragment screen = open(main, R.id.nav_pm_report_view);
    View list = screen.getView().findViewById(R.id.pm_report_list);
    AppDriver.waitUntil(() -> rows(list) >= 1);
    int before = rows(list);
    screen.getView().findViewById(R.id.fab).performClick();
    android.content.Intent started = shadowOf(main).getNextStartedActivity();
    android.app.Activity form = AppDriver.start(started);
    form.findViewById(R.id.btn_pm_form_submit).performClick();
    assertEquals(form.getString(R.string.please_enter_project_name), toast());
    String[][] picks = {{"et_project_name", "Dairy Automation North"}, {"edt_location", "Anand"}, {"et_oraganzation_name", "North Dairy Co-op"},
        {"et_party_name", "Anand Union"}, {"et_plant", "Anand Plant 1"}, {"et_mcc", "Village MCC 7"}};
    for (String[] p : picks) {
      form.findViewById(form.getResources().getIdentifier(p[0], "id", form.getPackageName())).performClick();
      pick(p[1]);
      AppDriver.idle(50);
    }
    String[][] answers = {{"edt_pmreport_bmc_name", "BMC 1"}, {"edt_pmreport_mpp_code", "V-21"}, {"edt_pmreport_mpp_name", "Village 21"},
        {"et_contact_person_name", "R. Patel"}, {"et_contact_person_number", "5550100901"}, {"edt_pmreport_dpu_no", "DPU-9"},
        {"edt_pmreport_analyser_no", "AN-7"}, {"edt_pmreport_ews_no", "EWS-3"}, {"edt_pmreport_cp_version", "2.1"}};
    for (String[] a : answers) {
      ((android.widget.EditText) form.findViewById(form.getResources().getIdentifier(a[0], "id", form.getPackageName()))).setText(a[1]);
    }
    for (int radio : new int[] {R.id.rg_machine_yes, R.id.rg_cleaning_yes, R.id.rg_visual_yes, R.id.rg_connection_yes, R.id.rg_battery_level_yes, R.id.rg_performance_good}) {
      form.findViewById(radio).performClick();
    }
    sign(form, R.id.iv_signature_one);
    form.findViewById(R.id.btn_pm_form_submit).performClick();
    assertEquals("Signature is required!", toast());
    sign(form, R.id.iv_signature_two);
    form.findViewById(R.id.btn_pm_form_submit).performClick();
    AppDriver.waitUntil(form::isFinishing);
    assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
    Map<String, Object> report = table("pmReports").get(table("pmReports").size() - 1);
    assertEquals("ORG-M1", report.get("mccCode"));
    assertEquals("V-21", report.get("vlccCode"));
    assertTrue(String.valueOf(report.get("machineDetails")).contains("DPU-9"));
    List<Map<String, Object>> files = table("pmFiles");
    assertEquals(2, files.size());
    assertTrue(((byte[]) files.get(0).get("bytes")).length > 0);
    shadowOf(main).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(form).getResultIntent());
    AppDriver.waitUntil(() -> rows(list) == before + 1);
  }
}
