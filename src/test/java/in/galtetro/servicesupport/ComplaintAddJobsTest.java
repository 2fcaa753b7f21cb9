package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import backend.BackendServer;
import unnamed.ComplainDaoImpl;

@RunWith(RobolectricTestRunner.class)
public class ComplaintAddJobsTest {
  static final String[] TABLES = {"tbl_complaint", "tbl_complaint_detail", "tbl_complaint_assignment", "tbl_complaint_activity"};

  /** Picks the row shown with the label in the searchable list dialog open now. */
  static void pick(String label) {
    AppDriver.idle(100);
    Dialog dialog = ShadowDialog.getLatestDialog();
    ListView list = dialog.findViewById(R.id.lv_dialog_list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      android.view.View row = list.getAdapter().getView(i, null, list);
      if (textOf(row).contains(label)) {
        row.performClick();
        AppDriver.idle(1100);
        return;
      }
    }
    throw new AssertionError("no row " + label + " in " + ((TextView) dialog.findViewById(R.id.tv_dialog_list_title)).getText());
  }

  static String textOf(android.view.View v) {
    if (v instanceof TextView) return ((TextView) v).getText().toString();
    StringBuilder b = new StringBuilder();
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(textOf(((android.view.ViewGroup) v).getChildAt(i))).append('|');
    }
    return b.toString();
  }

  /** The text of the latest toast, the app's own toast view included. */
  static String toast() {
    android.widget.Toast t = ShadowToast.getLatestToast();
    return t == null ? null : t.getView() != null ? textOf(t.getView()).replace("|", "") : ShadowToast.getTextOfLatestToast();
  }

  /** The shown dialog holding the view (a form under the list its focused field opened). */
  static Dialog dialogWith(int id) {
    for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
    throw new AssertionError("no dialog with the view");
  }

  /** Opens the field's list unless its focus opened it already. */
  static void tap(Dialog form, int id) {
    if (ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list) == null) form.findViewById(id).performClick();
  }

  static void pickChain(String... labels) {
    for (String label : labels) pick(label);
  }

  static void fill(Activity a, int[] ids, String... texts) {
    for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(texts[i]);
  }

  static int uploads(BackendServer backend, int from, String table) {
    int n = 0;
    java.util.List<java.util.Map<String, Object>> all = backend.store().requests();
    for (java.util.Map<String, Object> e : all.subList(from, all.size())) {
      if ("sync/upload".equals(e.get("svc")) && String.valueOf(e.get("content")).contains("table_name=" + table + ",")) n++;
    }
    return n;
  }

  /** Rows of each table and of its tbl_sync queue (the database outlives a test). */
  static java.util.List<Integer> rows(String... tables) {
    java.util.List<Integer> n = new java.util.ArrayList<>();
    for (String t : tables) {
      for (String sql : new String[] {"select * from " + t, "select * from tbl_sync where table_name = '" + t + "'"}) {
        java.util.ArrayList<?> found = new ComplainDaoImpl().query(sql);
        n.add(found == null ? 0 : found.size());
      }
    }
    return n;
  }

  /** Checks that one row more is in each table and its queue than before. */
  static void assertOneMore(java.util.List<Integer> before, String... tables) {
    java.util.List<Integer> after = rows(tables);
    for (int i = 0; i < after.size(); i++) assertEquals(tables[i / 2], before.get(i) + 1, (int) after.get(i));
  }

  static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    AppDriver.idle(100);
  }

  /** Fills the standard add screen through its pick chain and opens a machine form on one machine type. */
  static Dialog fillStandard(Activity add) {
    click(add, R.id.project_selection_one);
    pickChain("Dairy Automation North", "Anand", "North Dairy Co-op", "Anand Union", "Anand Plant 1", "Village MCC 7");
    fill(add, new int[] {R.id.vlcc_name_input, R.id.contact_name_input, R.id.contact_number_input}, "VLCC 12", "R. Patel", "5550100901");
    return machineForm(add);
  }

  /** Opens the add screen's machine form on one machine type. */
  static Dialog machineForm(Activity add) {
    click(add, R.id.image_data_two);
    Dialog form = dialogWith(R.id.pic_cupa);
    tap(form, R.id.machineet);
    pick("Milk Analyser");
    return form;
  }

  /** The standard add screen, opened from the service list's add button, with the app's permissions granted. */
  static Activity openStandardAdd() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.nav_mchn_view));
    AppDriver.idle(500);
    click(main, R.id.servces_add);
    Activity add = AppDriver.next(main);
    AppDriver.idle(1100);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(unnamed.PermissionDialogs.APP_PERMISSIONS);
    return add;
  }

  /** Submits the add screen and answers "resolve now": the screen that opens. */
  static <T extends Activity> T submitResolvingNow(Activity add) throws Exception {
    click(add, R.id.submit_id);
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.idle(1100);
    return AppDriver.next(add);
  }

  /** Adds a complaint through the standard add screen (a machine per serial), resolving it now: its detail list. */
  static StartComplainActivity addedAndResolvedNow(String... moreSerials) throws Exception {
    Activity add = openStandardAdd();
    Dialog form = fillStandard(add);
    for (int i = 0; i <= moreSerials.length; i++) {
      if (i > 0) form = machineForm(add);
      android.widget.Spinner subTypes = form.findViewById(R.id.spinner);
      subTypes.getOnItemSelectedListener().onItemSelected(subTypes, null, 0, 0);
      ((EditText) form.findViewById(R.id.asascv)).setText(i == 0 ? "AMCU-7001" : moreSerials[i - 1]);
      form.findViewById(R.id.pic_cupa).performClick();
      AppDriver.idle(100);
    }
    return submitResolvingNow(add);
  }

  @Test public void standardAddSavesLocallyAndResolveNowOpensStart() throws Exception {
    Activity add = openStandardAdd();
    assertEquals(ServiesComplainAdd.class, add.getClass());
    click(add, R.id.submit_id);
    assertEquals("Please add project name", toast());
    Dialog form = fillStandard(add);
    android.widget.Spinner subTypes = form.findViewById(R.id.spinner);
    assertEquals(1, subTypes.getAdapter().getCount()); // the machine's own sub-types
    subTypes.getOnItemSelectedListener().onItemSelected(subTypes, null, 0, 0);
    form.findViewById(R.id.pic_cupa).performClick();
    assertEquals("Please add serial number", toast());
    android.widget.AutoCompleteTextView serial = form.findViewById(R.id.asascv);
    AppDriver.waitUntil(() -> serial.getAdapter() != null); // the party's known serials for the machine
    assertEquals("AMCU-7001", serial.getAdapter().getItem(0));
    form.findViewById(R.id.ocr_data).performClick(); // the serial read off the machine's plate
    in.galtetro.servicesupport.ocr.OcrCaptureActivity ocr = AppDriver.next(add);
    android.content.Intent camera = shadowOf(ocr).getNextStartedActivity();
    java.nio.file.Files.write(new java.io.File(ocr.pictureFile.getPath() + ".txt").toPath(), "AMCU-7001\n".getBytes());
    shadowOf(ocr).receiveResult(camera, Activity.RESULT_OK, null);
    shadowOf(add).receiveResult(new android.content.Intent(add.getApplicationContext(), ocr.getClass()), shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
    AppDriver.idle(100);
    androidx.recyclerview.widget.RecyclerView lines = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
    assertEquals(1, lines.getAdapter().getItemCount());
    assertEquals("[AMCU-7001]", ServiceComplaintBiAdd.ocrTexts.toString());
    ShadowDialog.getLatestDialog().dismiss();
    serial.setText("AMCU-7001");
    form.findViewById(R.id.pic_cupa).performClick();
    AppDriver.idle(100);
    java.util.List<Integer> before = rows(TABLES);
    Activity start = submitResolvingNow(add);
    assertEquals(StartComplainActivity.class, start.getClass());
    assertOneMore(before, TABLES);
    assertEquals(1, new ComplainDaoImpl().query("select * from tbl_complaint_detail where machine_sr_no = 'AMCU-7001' and complaint_sub_type = 'GM-CST-DISPLAY'").size());
    assertEquals("GM-TS-CREATED", new ComplainDaoImpl().query("select approval_status from tbl_complaint where complaint_code in"
        + " (select complaint_code from tbl_complaint_detail where machine_sr_no = 'AMCU-7001')").get(0).get("approval_status"));
  }

  @Test public void biAddUploadsThenAssignsAndCloses() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    BackendServer backend = AppDriver.backend();
    int from = backend.store().requests().size();
    main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.nav_complain_assign_eval));
    AppDriver.idle(500);
    click(main, R.id.service_add_fab);
    Activity add = AppDriver.next(main);
    assertEquals(ServiceComplaintBiAdd.class, add.getClass());
    AppDriver.idle(1100);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(unnamed.PermissionDialogs.APP_PERMISSIONS);
    click(add, R.id.submit);
    assertEquals("Please add project name", toast());
    click(add, R.id.project_name);
    pickChain("Dairy Automation North", "Anand", "North Dairy Co-op", "Anand Union", "Anand Plant 1", "Village MCC 7");
    fill(add, new int[] {R.id.vlcc_name, R.id.contact_person_name, R.id.contact_person_number}, "VLCC 12", "R. Patel", "5550100901");
    click(add, R.id.btn_add);
    Dialog form = dialogWith(R.id.machine_sr_no);
    org.junit.Assert.assertTrue(form.findViewById(R.id.machine_sr_no).isShown() && form.findViewById(R.id.btnAdd).isShown());
    tap(form, R.id.machine_sr_no);
    pick("Milk Analyser");
    android.widget.Spinner products = form.findViewById(R.id.machineSpinner);
    AppDriver.waitUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
    org.junit.Assert.assertTrue(form.findViewById(R.id.serial_autocomplete).isShown()); // a machine type with serial numbers
    android.widget.RadioGroup damage = form.findViewById(R.id.reagan);
    for (int i = 0; i < damage.getChildCount(); i++) if ("Yes".equals(textOf(damage.getChildAt(i)))) damage.getChildAt(i).performClick();
    form.findViewById(R.id.btnAdd).performClick();
    AppDriver.idle(100);
    click(add, R.id.submit);
    Dialog assign = null;
    AppDriver.waitUntil(() -> uploads(backend, from, "tbl_complaint_detail") == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.details_list) != null);
    assign = ShadowDialog.getLatestDialog();
    assertEquals(1, uploads(backend, from, "tbl_complaint"));
    assign.findViewById(R.id.btnAdd).performClick();
    assertEquals("Please select machine ", toast());
    ((android.widget.CheckBox) assign.findViewById(R.id.checkbox)).setChecked(true);
    com.jaredrummler.materialspinner.MaterialSpinner users = assign.findViewById(R.id.spinner);
    users.getListView().performItemClick(null, 1, 1); // a user past the "Select User" row
    assign.findViewById(R.id.date).performClick();      // a later day can be scheduled
    java.util.Calendar later = java.util.Calendar.getInstance();
    later.add(java.util.Calendar.DAY_OF_MONTH, 3);
    android.app.DatePickerDialog datePicker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
    org.junit.Assert.assertTrue(datePicker.getDatePicker().getMaxDate() >= later.getTimeInMillis());   // the calendar offers it
    datePicker.updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
    datePicker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100);
    assertEquals(later.get(java.util.Calendar.DAY_OF_MONTH) + "-" + (later.get(java.util.Calendar.MONTH) + 1) + "-" + later.get(java.util.Calendar.YEAR),
        ((TextView) assign.findViewById(R.id.date)).getText().toString());
    assign.findViewById(R.id.date).performClick();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    assign.findViewById(R.id.time).performClick();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100);
    assign.findViewById(R.id.btnAdd).performClick();
    AppDriver.waitUntil(add::isFinishing);
    assertEquals(2, uploads(backend, from, "tbl_complaint_detail"));
    assertEquals(1, uploads(backend, from, "tbl_complaint_assignment"));
    assertEquals(1, uploads(backend, from, "tbl_complaint_activity"));
    org.junit.Assert.assertTrue(backend.store().synced("tbl_complaint_detail").stream().anyMatch(d -> "1".equals(String.valueOf(d.get("physical_damage")))));
  }

  @Test public void userAddSavesComplaintDetailsAndOneAssignment() throws Exception {
    MainActivity main = AppDriver.signIn("5550100004");
    main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.nav_complain_view));
    AppDriver.idle(500);
    click(main, R.id.add_button);
    Activity add = AppDriver.next(main);
    assertEquals(UserComplainAdd.class, add.getClass());
    AppDriver.idle(1100);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(unnamed.PermissionDialogs.APP_PERMISSIONS);
    click(add, R.id.edPROJECTNAME);
    pickChain("Dairy Automation North", "Anand", "North Dairy Co-op", "Anand Union", "Anand Plant 1", "Village MCC 7");
    fill(add, new int[] {R.id.ed_c_p_enginnerVlccName, R.id.ed_c_e_p_contact_person_name, R.id.ed_c_e_p_contact_person_no}, "VLCC 12", "R. Patel", "5550100901");
    click(add, R.id.edtComplain);
    pickChain("Electrical", "No power");
    for (int i = 0; i < 2; i++) {
      click(add, R.id.imgAddComplainMachine);
      Dialog form = dialogWith(R.id.addToArray);
      tap(form, R.id.ed_c_p_machineName_autocompletetextview);
      pick("Milk Analyser");
      ((EditText) form.findViewById(R.id.ed_c_p_machineSerialNO)).setText("AMCU-7001");
      form.findViewById(R.id.addToArray).performClick();
      AppDriver.idle(100);
    }
    assertEquals("Serial number should be different", toast());
    java.util.List<Integer> before = rows(Arrays.copyOf(TABLES, 3));
    click(add, R.id.button_Add_Machine);
    AppDriver.waitUntil(add::isFinishing);
    assertOneMore(before, Arrays.copyOf(TABLES, 3));
  }

  @Test public void standardAddChecksTheNumberAndSavesUnassignedWhenNotResolvedNow() throws Exception {
    MainActivity main = AppDriver.signIn("5550100002");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(unnamed.PermissionDialogs.APP_PERMISSIONS);
    Activity add = AppDriver.start(new android.content.Intent(main, ServiesComplainAdd.class));
    AppDriver.idle(1100);
    Dialog form = fillStandard(add);
    ((EditText) form.findViewById(R.id.asascv)).setText("AMCU-7002");
    form.findViewById(R.id.pic_cupa).performClick();
    ((EditText) add.findViewById(R.id.contact_number_input)).setText("55501");
    click(add, R.id.submit_id);
    assertEquals("Contact number is not valid", toast());
    ((EditText) add.findViewById(R.id.contact_number_input)).setText("5550100901");
    java.util.List<Integer> before = rows(TABLES);
    click(add, R.id.submit_id);
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    AppDriver.waitUntil(add::isFinishing);
    assertOneMore(before, Arrays.copyOf(TABLES, 2));
    assertEquals(before.subList(4, 8), rows(TABLES).subList(4, 8));
  }
}
