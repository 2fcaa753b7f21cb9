package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.galtetro.servicesupport.fragments.ComplainAssignFragment;
import in.galtetro.servicesupport.fragments.ServicesListFragmnet;
import in.galtetro.servicesupport.model.Complain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.ComplainDaoImpl;
import unnamed.ComplaintAdapter2;
import unnamed.ComplaintAdapter3;
import unnamed.ComplaintListAdapter;
import unnamed.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

  private static List<HashMap<String, String>> rows(String sql) {
    return new ComplainDaoImpl().query(sql);
  }

  private static int count(String sql) {
    List<HashMap<String, String>> rows = rows(sql);
    return rows == null ? 0 : rows.size();
  }

  private static <T extends Fragment> T open(MainActivity main, int drawerItem) throws Exception {
    ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
    AppDriver.idle(500);
    @SuppressWarnings("unchecked")
    T fragment = (T) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    return fragment;
  }

  /** A complaint the app uploaded through sync/upload, as the add-complaint screen sends it. */
  private static void uploaded(String code, String project, String datetime) throws Exception {
    Map<String, Object> row = new java.util.LinkedHashMap<>();
    row.put("complaint_code", code);
    row.put("project_code", project);
    row.put("complaint_datetime", datetime);
    row.put("org_master_code", "ORG-M1");
    AppDriver.backend().store().saveSynced("tbl_complaint", row, "INSERT", null);
  }

  @Test public void serviceComplaintListFetchesStoresListsNewestFirstAndSearches() throws Exception {
    MainActivity main = AppDriver.signIn("5550100002");
    uploaded("CMP-UP1", "P01", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date()));
    ServicesListFragmnet list = open(main, R.id.nav_mchn_view);
    RecyclerView recycler = list.recyclerView;
    AppDriver.waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= 3);
    assertEquals(1, rows("select * from tbl_complaint_detail where complaint_detail_code = 'CMD-S1'").size());
    assertEquals(1, rows("select * from tbl_complaint_assignment where complaint_code = 'CMP-S1'").size());
    List<String> codes = new java.util.ArrayList<>();
    for (Map<String, String> c : list.complaints) codes.add(c.get("complaint_code"));
    assertTrue(codes.indexOf("CMP-UP1") >= 0 && codes.indexOf("CMP-UP1") < codes.indexOf("CMP-S2"));
    assertTrue(codes.indexOf("CMP-S2") < codes.indexOf("CMP-S1"));
    list.onQueryTextChange("milk collection");
    assertTrue(list.filteredComplaints.size() >= 1 && list.filteredComplaints.size() < list.complaints.size());
    for (Map<String, String> c : list.filteredComplaints) assertEquals("P02", c.get("project_code"));

    list.addButton.performClick();
    Intent add = shadowOf(main).getNextStartedActivity();
    assertEquals(ServiesComplainAdd.class.getName(), add.getComponent().getClassName());
    PreferenceUtils.putStringPreference(main, "allowComplaintCreate", "0.0");
    list.addButton.performClick();
    assertEquals(main.getString(R.string.allowComplaintCreate), toast());
  }

  private static String toast() {
    AppDriver.idle(100);
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
  }

  @Test public void userComplaintListFetchesUnderItsOwnPathAndListsWithTheAddButton() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    Fragment list = open(main, R.id.nav_complain_view);
    RecyclerView recycler = list.getView().findViewById(R.id.myc_task_list);
    AppDriver.waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= 2);
    assertEquals(1, rows("select * from tbl_complaint_detail where complaint_detail_code = 'CMD-S2'").size());
    List<Map<String, Object>> sent = AppDriver.backend().store().requests();
    assertTrue(sent.stream().anyMatch(r -> "complaint/master-list".equals(r.get("svc"))));
    list.getView().findViewById(R.id.add_button).performClick();
    assertEquals(UserComplainAdd.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    PreferenceUtils.putStringPreference(main, "allowComplaintCreate", "1");
    list.getView().findViewById(R.id.add_button).performClick();
    assertEquals(main.getString(R.string.you_do_not_have_access_to_add_compain), toast());
  }

  @Test public void localComplaintListShowsStoredComplaintsWithoutNetwork() throws Exception {
    MainActivity main = AppDriver.signIn("5550100002");
    for (String[] c : new String[][]{{"CMP-L1", "2026-11-01 10:00:00"}, {"CMP-L2", "2026-11-02 10:00:00"}}) {
      Complain complain = new Complain();
      complain.setComplaintCode(c[0]);
      complain.setProjectCode("P01");
      complain.setOrgMasterCode("ORG-M1");
      complain.setComplaintDatetime(c[1]);
      new ComplainDaoImpl().saveComplain(complain);
    }
    shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    Fragment list = open(main, R.id.nav_complain_check);
    RecyclerView recycler = list.getView().findViewById(R.id.myc_task_list);
    assertEquals(2, recycler.getAdapter().getItemCount());
    assertEquals("CMP-L2", ((ComplaintListAdapter) recycler.getAdapter()).items.get(0).get("complaint_code"));
  }

  @Test public void complaintAssignListsTheDateRangeFiltersAndApprovalUploadsTheDetail() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    java.text.SimpleDateFormat ymd = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
    long day = 24L * 3600 * 1000;
    uploaded("CMP-A1", "P02", ymd.format(new java.util.Date(System.currentTimeMillis() - 3 * day)));
    uploaded("CMP-A2", "P01", ymd.format(new java.util.Date(System.currentTimeMillis() - 40 * day)));
    Map<String, Object> detail = new java.util.LinkedHashMap<>();
    detail.put("complaint_detail_code", "CMD-A1");
    detail.put("complaint_code", "CMP-A1");
    detail.put("is_approved", "0");
    AppDriver.backend().store().saveSynced("tbl_complaint_detail", detail, "INSERT", null);
    ComplainAssignFragment assign = open(main, R.id.nav_complain_assign_eval);
    assign.getView().findViewById(R.id.ll_from_date).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    java.util.Calendar from = java.util.Calendar.getInstance();
    from.setTimeInMillis(System.currentTimeMillis() - 10 * day);
    picker.updateDate(from.get(java.util.Calendar.YEAR), from.get(java.util.Calendar.MONTH), from.get(java.util.Calendar.DAY_OF_MONTH));
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    AppDriver.waitUntil(() -> assign.complaintList != null && assign.recyclerView.getAdapter() != null);
    List<Object> codes = new java.util.ArrayList<>();
    for (Map<String, Object> c : assign.complaintList) codes.add(c.get("complaintCode"));
    assertTrue(codes.contains("CMP-A1"));
    assertTrue(!codes.contains("CMP-A2"));
    assign.onQueryTextChange("dairy automation");
    for (int i = 0; i < assign.complaintAdapter.getItemCount(); i++) {
      assertEquals("P01", assign.complaintAdapter.items.get(i).get("projectCode"));
    }
    assign.onQueryTextChange("");

    int row = codes.indexOf("CMP-A1");
    holder(assign.recyclerView, row).cardView.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    backend.BackendStore store = AppDriver.backend().store();
    AppDriver.waitUntil(() -> store.synced("tbl_complaint_detail").stream()
        .anyMatch(d -> "CMD-A1".equals(d.get("complaint_detail_code")) && "1".equals(String.valueOf(d.get("is_approved")))));
  }

  @Test public void complaintAssignListsTheLastWeekAsSoonAsItOpens() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    uploaded("CMP-A3", "P01", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH)
        .format(new java.util.Date(System.currentTimeMillis() - 2 * 24L * 3600 * 1000)));
    ComplainAssignFragment assign = open(main, R.id.nav_complain_assign_eval);
    AppDriver.waitUntil(() -> assign.complaintList != null && assign.recyclerView.getAdapter() != null);
    assertTrue(assign.complaintList.stream().anyMatch(c -> "CMP-A3".equals(c.get("complaintCode"))));
  }

  private static ComplaintAdapter3.ComplaintViewHolder holder(RecyclerView recycler, int position) {
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    recycler.layout(0, 0, 1080, 4000);
    return (ComplaintAdapter3.ComplaintViewHolder) recycler.findViewHolderForAdapterPosition(position);
  }

  @Test public void complaintDetailListShowsMachinesOpensProcessingAndReloads() throws Exception {
    StartComplainActivity start = ComplaintAddJobsTest.addedAndResolvedNow();
    assertEquals("Dairy Automation North", ((TextView) start.findViewById(R.id.machineNameView)).getText().toString());
    assertEquals("Village MCC 7", ((TextView) start.findViewById(R.id.mccNameView)).getText().toString());
    RecyclerView details = start.findViewById(R.id.complaints_recyler_view);
    ComplaintAdapter2 before = (ComplaintAdapter2) details.getAdapter();
    String detail = before.rows.get(0).get("complaint_detail_code");
    assertEquals("AMCU-7001", before.rows.get(0).get("machine_sr_no"));
    details.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    details.layout(0, 0, 1080, 2000);
    ((ComplaintAdapter2.DetailViewHolder) details.findViewHolderForAdapterPosition(0)).card.performClick();
    Intent process = shadowOf(start).getNextStartedActivity();
    assertEquals(ComplaintProcessActivity.class.getName(), process.getComponent().getClassName());
    assertEquals(detail, process.getStringExtra("COMPLAINT_DETAIL_CODE"));
    shadowOf(start).receiveResult(process, android.app.Activity.RESULT_OK, null);
    assertTrue(details.getAdapter() != before);
    assertEquals(1, details.getAdapter().getItemCount());
  }

  /** Sets one end of the assign screen's date range and waits for the list it fetches again. */
  private static void range(ComplainAssignFragment assign, int end, int year, int month, int day) throws Exception {
    Object before = assign.complaintList;
    assign.getView().findViewById(end).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(year, month - 1, day);
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    AppDriver.waitUntil(() -> assign.complaintList != before && assign.recyclerView.getAdapter() != null);
  }

  @Test public void viewOnAFetchedComplaintListsItsMachinesAndTappingOneOpensItsProcessing() throws Exception {
    MainActivity main = AppDriver.signIn("5550100002");
    ServicesListFragmnet list = open(main, R.id.nav_mchn_view);
    RecyclerView recycler = list.recyclerView;
    AppDriver.waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= 2);
    int row = -1;
    for (int i = 0; i < list.complaints.size(); i++) if ("CMP-S1".equals(list.complaints.get(i).get("complaint_code"))) row = i;
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    recycler.layout(0, 0, 1080, 4000);
    ((ComplaintListAdapter.ComplaintViewHolder) recycler.findViewHolderForAdapterPosition(row)).viewButton.performClick();
    android.app.Dialog view = ShadowDialog.getLatestDialog();
    // The dialog's fetch of the complaint's detail rows (complaint/detail-list) lands and is stored.
    AppDriver.waitUntil(() -> ((okhttp3.OkHttpClient) unnamed.RetrofitClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
    AppDriver.idle(100);
    RecyclerView machines = view.findViewById(R.id.complaint_numbers_list);
    machines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    machines.layout(0, 0, 1080, 2000);
    assertEquals(1, machines.getAdapter().getItemCount());
    machines.getChildAt(0).findViewById(R.id.cardview).performClick();
    assertTrue(!view.isShowing());
    ComplaintProcessActivity process = AppDriver.next(main);
    assertEquals("CMP-S1", process.getIntent().getStringExtra("COMPLAINT_CODE"));
    assertEquals("CMD-S1", process.getIntent().getStringExtra("COMPLAINT_DETAIL_CODE"));
    AppDriver.waitUntil(() -> process.statusSpinner.getAdapter() != null);
  }

  @SuppressWarnings("unchecked")
  @Test public void assignDialogAssignsOneMachineUploadsAssignmentActivityAndDetailAndTheListKeepsBothMachines() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    backend.BackendStore store = AppDriver.backend().store();
    ComplainAssignFragment assign = open(main, R.id.nav_complain_assign_eval);
    range(assign, R.id.ll_from_date, 2026, 11, 1);
    range(assign, R.id.ll_to_date, 2026, 12, 31);
    int row = -1;
    for (int i = 0; i < assign.complaintList.size(); i++) if ("CMP-S3".equals(assign.complaintList.get(i).get("complaintCode"))) row = i;
    assertEquals("Created", holder(assign.recyclerView, row).approvalStatus.getText().toString());
    holder(assign.recyclerView, row).assignBtn.performClick();
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.assignBtn).performClick();
    assertEquals("Please assign Task to someone", toast());

    RecyclerView details = dialog.findViewById(R.id.view_complaint_detail_rv);
    details.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    details.layout(0, 0, 1080, 2000);
    details.getChildAt(0).findViewById(R.id.checkbox).performClick();
    com.jaredrummler.materialspinner.MaterialSpinner users = dialog.findViewById(R.id.usersSpnr);
    users.expand();
    users.getListView().performItemClick(null, 1, 1);
    String engineer = rows("select * from user where name = '" + users.getText() + "'").get(0).get("user_code");
    dialog.findViewById(R.id.assignBtn).performClick();
    assertEquals("Please select date and time", toast());
    assertTrue(store.synced("tbl_complaint_assignment").stream().noneMatch(a -> "CMD-S3A".equals(a.get("complaint_detail_code"))));
    dialog.findViewById(R.id.date).performClick();              // a later day can be scheduled
    java.util.Calendar later = java.util.Calendar.getInstance();
    later.add(java.util.Calendar.DAY_OF_MONTH, 3);
    DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    assertTrue(datePicker.getDatePicker().getMaxDate() >= later.getTimeInMillis());   // the calendar offers it
    datePicker.updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
    datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100);
    assertEquals(later.get(java.util.Calendar.DAY_OF_MONTH) + "-" + (later.get(java.util.Calendar.MONTH) + 1) + "-" + later.get(java.util.Calendar.YEAR),
        ((TextView) dialog.findViewById(R.id.date)).getText().toString());
    dialog.findViewById(R.id.date).performClick();
    ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    dialog.findViewById(R.id.time).performClick();
    ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100); // the pickers hand their choice over through the main looper
    dialog.findViewById(R.id.assignBtn).performClick();
    AppDriver.waitUntil(() -> !dialog.isShowing());
    assertTrue(store.synced("tbl_complaint_assignment").stream().anyMatch(a -> "CMD-S3A".equals(a.get("complaint_detail_code")) && engineer.equals(a.get("user_code"))));
    assertTrue(store.synced("tbl_complaint_activity").stream().anyMatch(a -> "CMD-S3A".equals(a.get("complaint_detail_code"))));
    assertTrue(store.synced("tbl_complaint_detail").stream().anyMatch(d -> "CMD-S3A".equals(d.get("complaint_detail_code")) && engineer.equals(d.get("user_code"))));

    range(assign, R.id.ll_to_date, 2026, 12, 31);
    Map<String, Object> complaint = assign.complaintList.get(row);
    List<Map<String, Object>> machines = (List<Map<String, Object>>) complaint.get("detailData");
    assertEquals("CMP-S3", complaint.get("complaintCode"));
    assertEquals(2, machines.size());
    assertTrue(machines.stream().anyMatch(d -> "CMD-S3A".equals(d.get("complaintDetailCode")) && engineer.equals(d.get("userCode"))));
    assertTrue(machines.stream().anyMatch(d -> "CMD-S3B".equals(d.get("complaintDetailCode")) && "".equals(d.get("userCode"))));
    assertTrue(((List<Map<String, Object>>) complaint.get("assignmentData")).stream()
        .anyMatch(a -> "CMD-S3A".equals(a.get("complaintDetailCode")) && engineer.equals(a.get("userCode"))));
  }

  /** The processing screen of a complaint's last machine, reached from the detail list the add screen opened. */
  private static ComplaintProcessActivity processing(String... moreSerials) throws Exception {
    StartComplainActivity start = ComplaintAddJobsTest.addedAndResolvedNow(moreSerials);
    RecyclerView machines = start.findViewById(R.id.complaints_recyler_view);
    machines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    machines.layout(0, 0, 1080, 2000);
    ((ComplaintAdapter2.DetailViewHolder) machines.findViewHolderForAdapterPosition(moreSerials.length)).card.performClick();
    ComplaintProcessActivity process = AppDriver.next(start);
    AppDriver.waitUntil(() -> process.statusSpinner.getAdapter() != null);
    return process;
  }

  // PermissionDialogs reads Robolectric's clock, which stands still within a tap, so the ids one tap makes share their millisecond.
  @org.robolectric.annotation.Config(instrumentedPackages = "unnamed.PermissionDialogs")
  @Test public void processingSavesStatusSpareImagesSignatureWithSyncRowsReturnsOkAndUploads() throws Exception {
    ComplaintProcessActivity process = processing("AMCU-7002");
    String detail = process.getIntent().getStringExtra("COMPLAINT_DETAIL_CODE");
    process.statusSpinner.setSelection(2);
    process.resolveSpinner.setSelection(1);
    ((android.widget.RadioButton) process.findViewById(R.id.onSiteButton)).setChecked(true);
    ((android.widget.RadioButton) process.findViewById(R.id.damageNo)).setChecked(true);
    AppDriver.idle(100);
    process.findViewById(R.id.submit_btn).performClick();
    assertEquals("Machine detail is required!", toast());

    AppDriver.idle(2100);
    for (int i = 0; i < 2; i++) {
      process.findViewById(R.id.machine_list_button).performClick();
      AppDriver.idle(100);
      ComplaintMachineDailog spare = (ComplaintMachineDailog) process.getSupportFragmentManager().findFragmentByTag("ComplaintMachineDailog");
      ((android.widget.EditText) spare.getView().findViewById(R.id.spare_new_sr_no)).setText("SN-9");
      spare.getView().findViewById(R.id.spare_ok).performClick();
      AppDriver.idle(100);
    }
    assertEquals(1, process.transactions.size());
    assertEquals("You have already use this serial no. and spare", toast());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
    camera.activityInfo = new android.content.pm.ActivityInfo();
    camera.activityInfo.packageName = "camera";
    camera.activityInfo.name = "camera.Capture";
    shadowOf(process.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
    for (int id : new int[]{R.id.photo_image, R.id.stamp_image}) {
      process.findViewById(id).performClick();
      AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
      pick.getListView().performItemClick(null, 0, 0);
      org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(process).getNextStartedActivityForResult();
      try (java.io.FileOutputStream out = new java.io.FileOutputStream(process.cameraFile)) {
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
      }
      shadowOf(process).receiveResult(shot.intent, android.app.Activity.RESULT_OK, null);
    }
    process.findViewById(R.id.signature_image).performClick();
    Intent sign = shadowOf(process).getNextStartedActivity();
    assertEquals(CaptureSignature.class.getName(), sign.getComponent().getClassName());
    java.io.File signature = new java.io.File(process.getFilesDir(), "sign.png");
    signature.createNewFile();
    shadowOf(process).receiveResult(sign, android.app.Activity.RESULT_OK, new Intent().putExtra("status", "done").putExtra("image", signature.getPath()));

    int activities = count("select * from tbl_complaint_activity where complaint_detail_code = '" + detail + "'");
    process.findViewById(R.id.submit_btn).performClick();
    AppDriver.idle(1500);
    assertTrue(process.isFinishing());
    assertEquals(android.app.Activity.RESULT_OK, shadowOf(process).getResultCode());
    assertEquals("GM-CS-RESOLVED", rows("select * from tbl_complaint_detail where complaint_detail_code = '" + detail + "'").get(0).get("complaint_status"));
    assertEquals(activities + 1, count("select * from tbl_complaint_activity where complaint_detail_code = '" + detail + "'"));
    assertEquals(1, rows("select * from tbl_complaint_transaction where complaint_detail_code = '" + detail + "'").size());
    assertEquals(3, rows("select * from tbl_attachment where module_code = '" + detail + "'").size());
    assertTrue(rows("select * from tbl_travel").size() >= 1);
    for (String table : new String[]{"tbl_complaint", "tbl_complaint_detail", "tbl_complaint_activity", "tbl_complaint_transaction", "tbl_travel"}) {
      assertTrue(table, rows("select * from tbl_sync where table_name = '" + table + "'") != null);
    }

    // The upload leaves the server one row per machine, the processed one resolved, and each attachment with its file.
    BackgroundJobsTest.runWorker(process, in.galtetro.servicesupport.service.UploaderWorker.class);
    backend.BackendStore store = AppDriver.backend().store();
    assertEquals(1, store.synced("tbl_complaint").size());
    assertEquals("GM-CS-RESOLVED", store.synced("tbl_complaint").get(0).get("complaint_status"));
    Map<Object, Object> machines = new HashMap<>();
    for (Map<String, Object> d : store.synced("tbl_complaint_detail")) machines.put(d.get("complaint_detail_code"), d.get("complaint_status"));
    assertEquals(2, store.synced("tbl_complaint_detail").size());
    assertEquals(2, machines.size());
    assertEquals("GM-CS-RESOLVED", machines.get(detail));
    Map<Object, Object> files = new HashMap<>();
    for (Map<String, Object> a : store.synced("tbl_attachment")) files.put(a.get("remarks") + " " + a.get("module_code"), store.uploadedFile(String.valueOf(a.get("attachment_code"))));
    assertEquals(java.util.Set.of("signature " + detail, "images " + detail, "stamp " + detail), files.keySet());
    assertTrue(!files.containsValue(null));
  }

  @Test public void verificationCodeIsSentBySmsAndAnIncomingSmsFromTheSenderFillsIt() throws Exception {
    ComplaintProcessActivity process = processing();
    ((android.widget.RadioButton) process.findViewById(R.id.onSiteButton)).setChecked(true);
    ((android.widget.RadioButton) process.findViewById(R.id.damageNo)).setChecked(true);
    process.findViewById(R.id.signature_image).performClick();
    java.io.File signature = new java.io.File(process.getFilesDir(), "sign.png");
    signature.createNewFile();
    shadowOf(process).receiveResult(shadowOf(process).getNextStartedActivity(), android.app.Activity.RESULT_OK,
        new Intent().putExtra("status", "done").putExtra("image", signature.getPath()));
    AppDriver.idle(100);
    // Nothing in the app sets the screen's public flag; the code holds it false.
    process.authRequired = true;
    // The device is a phone with a SIM that sends text messages.
    org.robolectric.shadows.ShadowServiceManager.addBinderService("isms", com.android.internal.telephony.ISms.class,
        new com.android.internal.telephony.ISms.Default() {
          @Override public int getPreferredSmsSubscription() { return 1; }
          @Override public android.os.IBinder asBinder() { return new android.os.Binder(); }
        });
    process.findViewById(R.id.submit_btn).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    android.widget.EditText code = dialog.findViewById(R.id.code_edit);
    dialog.findViewById(R.id.send_btn).performClick();
    assertEquals(null, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
    code.setText("?");
    dialog.findViewById(R.id.send_btn).performClick();
    org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
    assertEquals("5550100100", sent.getDestinationAddress());
    assertTrue(sent.getText().matches("Your verification code is [0-8]{6}"));

    for (String pdu : new String[]{"000407D0C52494090000622181700000000BC337B90C8AC966B49A0D", "000409D04F2AB228050000622181700000000BC337B90CB2D56833590C"}) {
      Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
          .putExtra("pdus", new Object[]{java.util.HexFormat.of().parseHex(pdu)});
      RuntimeEnvironment.getApplication().sendBroadcast(sms);
      AppDriver.idle(100);
    }
    assertEquals("123456", code.getText().toString());
  }

  @Test public void notificationWithAComplaintCodeFetchesThatComplaintAndTheBiModuleHidesAdd() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    MainActivity opened = (MainActivity) AppDriver.start(new Intent(main, MainActivity.class).putExtra("NOTIFICATION", "SUCCESS")
        .putExtra("TITLE", "Complaint").putExtra("MSG", "Complaint assigned").putExtra("DATE", "CMP-S2"));
    ServicesListFragmnet list = (ServicesListFragmnet) opened.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    AppDriver.waitUntil(() -> list.recyclerView.getAdapter() != null);
    assertEquals(1, count("select * from tbl_complaint"));
    assertEquals("CMP-S2", list.complaints.get(0).get("complaint_code"));
    assertEquals(View.GONE, list.addButton.getVisibility());
  }
}
