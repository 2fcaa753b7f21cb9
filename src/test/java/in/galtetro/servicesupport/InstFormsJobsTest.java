package in.galtetro.servicesupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import in.galtetro.servicesupport.fragments.*;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import in.galtetro.servicesupport.model.Expense;
import in.galtetro.servicesupport.model.Installation;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.SqliteEntityRepository;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.InstallationRepository;

@RunWith(RobolectricTestRunner.class)
public class InstFormsJobsTest {

  static Fragment open(MainActivity main, int navId) throws Exception {
    main.onNavigationItemSelected(main.navigationView.getMenu().findItem(navId));
    AppDriver.idle(400);
    return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  static void installation(String code, String type, String project, String at) {
    Installation i = new Installation();
    i.setInstallationCode(code); i.setInstallationType(type); i.setProjectCode(project); i.setInstallationDatetime(at);
    new InstallationRepository().insert(i);
  }

  @Test public void installationListShowsTypeZeroNewestFirstAndAddOpensTheAddScreen() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    installation("I1", "0", "P01", "2026-01-01 10:00:00");
    installation("I2", "0", "P02", "2026-02-01 10:00:00");
    installation("I3", "2", "P01", "2026-03-01 10:00:00");
    installation("I4", "2", "P02", "2026-04-01 10:00:00");
    main.findViewById(R.id.card_reInstallation).performClick();   // HomeFragment disables this card; its listener still opens the list
    AppDriver.idle(400);
    Fragment re = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    RecyclerView reList = re.getView().findViewById(R.id.installationList);
    assertEquals(2, reList.getAdapter().getItemCount());
    ((ReInstallationListFragmnet) re).onQueryTextChange("south");
    assertEquals(1, reList.getAdapter().getItemCount());
    InstallationlistFragment list = (InstallationlistFragment) open(main, R.id.nav_instalation_view);
    assertEquals(2, list.allItems.size());
    assertEquals("I2", list.allItems.get(0).get("installation_code"));
    RecyclerView rv = list.getView().findViewById(R.id.recyclerViewList);
    assertEquals(2, rv.getAdapter().getItemCount());
    list.onQueryTextChange("north");
    assertEquals(1, rv.getAdapter().getItemCount());
    list.getView().findViewById(R.id.addButton).performClick();
    assertEquals(InstallationAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /** The text of the latest toast, plain or the app's CustomToast. */
  static String toast() {
    android.widget.Toast t = ShadowToast.getLatestToast();
    TextView custom = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
    return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
  }

  /** Picks a date in the picker the view opens (or the one shown), as a person does. */
  static void pick(View opener, int year, int month, int day) {
    if (opener != null) opener.performClick();
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    dialog.updateDate(year, month - 1, day);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100);
  }

  @Test public void engineerInstallationsComeFromTheBackendForTheRangeAndSearchByProject() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    EngInstallationsFragment eng = (EngInstallationsFragment) open(main, R.id.nav_eng_inst_grnt);
    View v = eng.getView();
    pick(v.findViewById(R.id.from_date_layout), 2026, 11, 1);
    // Opening and each pick load; every earlier reply must have landed so that the range's comes last.
    AppDriver.waitUntil(() -> ((okhttp3.OkHttpClient) unnamed.RetrofitClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
    AppDriver.idle(100);
    pick(v.findViewById(R.id.to_date_layout), 2026, 11, 30);
    AppDriver.waitUntil(() -> eng.installations.size() == 2);
    RecyclerView rv = v.findViewById(R.id.installations_recycler_view);
    assertEquals(2, rv.getAdapter().getItemCount());
    eng.onQueryTextChange("south");
    assertEquals(1, rv.getAdapter().getItemCount());
    eng.onQueryTextChange("");
    pick(v.findViewById(R.id.from_date_layout), 2026, 12, 2);
    AppDriver.waitUntil(() -> v.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    assertEquals(0, rv.getAdapter().getItemCount());
  }

  static void expense(String code, String from, String to) {
    Expense e = new Expense();
    e.setExpenseMasterCode(code); e.setFromDate(from); e.setToDate(to); e.setCreatedAt(from + " 09:00:00");
    new SqliteEntityRepository<Expense>().insertEntity(e);
  }

  @Test public void expenseListShowsClaimsOfThePickedRangeAndAddOpensTheClaimScreen() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    expense("EX-1", "2026-11-03", "2026-11-04");
    expense("EX-2", "2026-11-20", "2026-11-21");
    ExpenseFragment list = (ExpenseFragment) open(main, R.id.nav_nav_expense_view);
    View v = list.getView();
    pick(v.findViewById(R.id.from_date_layout), 2026, 11, 1);
    pick(v.findViewById(R.id.to_date_layout), 2026, 11, 10);
    assertEquals(1, list.expenses.size());
    assertEquals("EX-1", list.expenses.get(0).getExpenseMasterCode());
    pick(v.findViewById(R.id.to_date_layout), 2026, 11, 30);
    assertEquals(2, ((RecyclerView) v.findViewById(R.id.expenses_recycler_view)).getAdapter().getItemCount());
    ((TextView) v.findViewById(R.id.expense_from_date_text)).setText("01-12-2026");
    assertFalse(list.isValidRange("01-12-2026", "30-11-2026"));
    assertEquals("Invalidate Date Selection", toast());
    v.findViewById(R.id.button_add).performClick();
    assertEquals(AddExpenseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void expenseListShowsThisWeeksClaimsAsSoonAsItOpens() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
    expense("EX-3", today, today);
    ExpenseFragment list = (ExpenseFragment) open(main, R.id.nav_nav_expense_view);
    assertEquals(1, list.expenses.size());
    assertEquals(1, list.recyclerView.getAdapter().getItemCount());
  }

  /** Taps row i of the app's searchable list picker shown last. */
  static void choose(int i) {
    android.widget.ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
    lv.getAdapter().getView(i, null, lv).performClick();
    AppDriver.idle(100);
  }

  /** Types the name into the picker's search field and taps the one row left. */
  static void choose(String name) {
    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_list_text)).setText(name);
    choose(0);
  }

  @Test public void addInstallationRefusesMissingPicksAndSerialThenSavesEveryRowAndReturnsHome() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    shadowOf(main.getApplication()).grantPermissions(unnamed.PermissionDialogs.APP_PERMISSIONS);
    InstallationlistFragment list = (InstallationlistFragment) open(main, R.id.nav_instalation_view);
    list.getView().findViewById(R.id.addButton).performClick();
    InstallationAddActivity add = AppDriver.next(main);
    camera(add);
    // A device's id (16 hex digits) starts the record codes; the attachment code keeps 20 characters.
    android.provider.Settings.Secure.putString(add.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "3f2a9c0d51b7e846");
    add.submitButton.performClick();
    assertEquals("Please add project name", toast());
    for (android.widget.EditText pick : new android.widget.EditText[]{add.projectEdit, add.locationEdit, add.companyEdit, add.partyEdit, add.zoneEdit, add.mccEdit}) {
      pick.performClick();
      choose(0);
    }
    assertEquals("Dairy Automation North|Anand|North Dairy Co-op|Anand Union|Anand Plant 1|Village MCC 7", add.projectEdit.getText() + "|"
        + add.locationEdit.getText() + "|" + add.companyEdit.getText() + "|" + add.partyEdit.getText() + "|" + add.zoneEdit.getText() + "|" + add.mccEdit.getText());
    for (android.widget.EditText e : new android.widget.EditText[]{add.bmcNameEdit, add.vlccCodeEdit, add.vlccNameEdit, add.other2Edit, add.customerNameEdit}) e.setText("X");
    add.mobileEdit.setText("98765");
    add.submitButton.performClick();
    assertEquals("Invalid mobile number", toast());
    add.mobileEdit.setText("9876543210");
    add.submitButton.performClick();
    assertEquals("Please take signature ", toast());
    add.signatureImage.performClick();
    shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), android.app.Activity.RESULT_OK,
        new Intent().putExtra("status", "done").putExtra("image", "/tmp/sign.png"));
    add.submitButton.performClick();
    assertEquals("Please add machine details", toast());
    add.addMachineImage.performClick();
    android.app.Dialog machine = ShadowDialog.getLatestDialog();
    machine.findViewById(R.id.machine_text).performClick();
    choose("Water Meter");                       // takes a serial number; the backend knows none for this party
    AppDriver.waitUntil(() -> add.serialSpinner.getAdapter() != null);
    machine.findViewById(R.id.done_button).performClick();
    assertEquals("Please add serial number", toast());
    machine.findViewById(R.id.machine_text).performClick();
    choose("Solar Panel");                       // no serial
    add.machineImage.performClick();
    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    snap(add, add.photoFile);
    machine.findViewById(R.id.done_button).performClick();
    add.stampImage.performClick();
    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    snap(add, add.photoFile);
    assertEquals(1, add.installationDetails.size());
    add.submitButton.performClick();
    AppDriver.idle(2500);
    assertEquals("Inserted Successfully...", toast());
    assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    InstallationRepository repo = new InstallationRepository();
    String code = repo.runQuery("select installation_code from tbl_installation").get(0).get("installation_code");
    assertEquals(1, repo.runQuery("select * from tbl_installation_detail where installation_code='" + code + "'").size());
    assertEquals(1, repo.runQuery("select * from tbl_installation_misc where installation_code='" + code + "'").size());
    assertEquals(3, repo.runQuery("select * from tbl_attachment").size());   // machine photo, stamp, signature
    assertEquals(1, repo.runQuery("select * from tbl_travel where job_type='INSTALLATION' and job_id='" + code + "'").size());
    // Every row but the attachments (uploaded from tbl_attachment itself) is queued in tbl_sync.
    for (String table : new String[]{"tbl_installation", "tbl_installation_detail", "tbl_installation_misc", "tbl_travel"})
      assertNotNull(table, repo.runQuery("select * from tbl_sync where table_name='" + table + "'"));
  }

  /** Lets the camera app be found, as on a device with a camera. */
  static void camera(android.app.Activity a) throws Exception {
    android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
    info.activityInfo = new android.content.pm.ActivityInfo();
    info.activityInfo.packageName = "camera";
    info.activityInfo.name = "Camera";
    shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), info);
  }

  /** The camera writes a photo into the file the app named and returns to the screen. */
  static void snap(android.app.Activity a, java.io.File file) throws Exception {
    Intent capture = shadowOf(a).getNextStartedActivity();
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
    photo.eraseColor(0xffcc3300);
    try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
      photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
    }
    shadowOf(a).receiveResult(capture, android.app.Activity.RESULT_OK, null);
    AppDriver.idle(100);
  }

  /** Signs in, opens the expense list and its add button: the claim screen with its trip dialog showing. */
  private static AddExpenseActivity openClaim() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    shadowOf(main.getApplication()).grantPermissions(unnamed.PermissionDialogs.APP_PERMISSIONS);
    camera(main);
    ExpenseFragment list = (ExpenseFragment) open(main, R.id.nav_nav_expense_view);
    list.getView().findViewById(R.id.button_add).performClick();
    AddExpenseActivity claim = AppDriver.next(main);
    AppDriver.waitUntil(() -> claim.tripDialog != null && claim.tripDialog.isShowing());
    AppDriver.idle(100);
    return claim;
  }

  @Test public void expenseClaimPicksATripRefusesARowWithoutAmountAndUploadsTheClaimWithItsPhoto() throws Exception {
    AddExpenseActivity claim = openClaim();
    RecyclerView trips = claim.tripDialog.findViewById(R.id.dialog_recycler_view);
    assertEquals(2, trips.getAdapter().getItemCount());          // the backend's trip and OTHER
    claim.tripDialog.findViewById(R.id.doneButton).performClick();
    assertEquals("Please select expense first !!", toast());
    trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
    AppDriver.idle(100);
    claim.tripDialog.findViewById(R.id.doneButton).performClick();
    AppDriver.idle(100);
    android.app.Dialog entry = ShadowDialog.getLatestDialog();
    ((TextView) entry.findViewById(R.id.emp_no_tv)).setText("GJ01AB1234");
    ((TextView) entry.findViewById(R.id.km_edt)).setText("42");
    ((TextView) entry.findViewById(R.id.from_edt)).setText("Anand");
    ((TextView) entry.findViewById(R.id.to_edt)).setText("Mehsana");
    entry.findViewById(R.id.add_btn).performClick();
    assertEquals("Please add amount", ((TextView) entry.findViewById(R.id.total_amount_edt)).getError().toString());
    assertEquals(0, claim.expenseList.size());
    entry.findViewById(R.id.img_arrow).performClick();
    android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    shadowOf(choice).clickOnItem(0);                             // Take Photo
    snap(claim, claim.photoFile);
    assertEquals(1, claim.imageList.size());
    ((TextView) entry.findViewById(R.id.total_amount_edt)).setText("250");
    entry.findViewById(R.id.add_btn).performClick();
    assertEquals(1, claim.expenseList.size());
    claim.addExpenseFab.performClick();
    android.app.Dialog other = ShadowDialog.getLatestDialog();
    com.jaredrummler.materialspinner.MaterialSpinner type = other.findViewById(R.id.exp_type_spinner);
    type.expand();
    type.getListView().performItemClick(null, 3, 3);
    assertEquals("Other", type.getText().toString());
    ((TextView) other.findViewById(R.id.other_description)).setText("Parking");
    ((TextView) other.findViewById(R.id.total_amount_edt)).setText("40");
    other.findViewById(R.id.exp_date_tv).performClick();
    ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100);
    other.findViewById(R.id.add_btn).performClick();
    assertEquals("Miscellaneous", claim.expenseList.get(1).getExpenseSubTypeText());
    claim.submitButton.performClick();
    AppDriver.waitUntil(claim::isFinishing);
    assertEquals("Expense Added Successfully!!!", toast());
    java.util.List<java.util.Map<String, Object>> claims = AppDriver.backend().store().table("expenseClaims");
    assertEquals(1, claims.size());
    assertEquals(1, ((java.util.List<?>) claims.get(0).get("files")).size());
    assertTrue(claims.get(0).toString().contains("TR-1") && claims.get(0).toString().contains("GM-EST-MISC"));
  }

  @Test public void changingTheTypeOfTheNextExpenseRowDropsOnlyItsOwnPhotoFromTheUpload() throws Exception {
    AddExpenseActivity claim = openClaim();
    ((RecyclerView) claim.tripDialog.findViewById(R.id.dialog_recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
    AppDriver.idle(100);
    claim.tripDialog.findViewById(R.id.doneButton).performClick();
    AppDriver.idle(100);
    android.app.Dialog entry = ShadowDialog.getLatestDialog();
    for (int id : new int[]{R.id.emp_no_tv, R.id.km_edt, R.id.from_edt, R.id.to_edt, R.id.total_amount_edt}) ((TextView) entry.findViewById(id)).setText("1");
    entry.findViewById(R.id.img_arrow).performClick();
    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    snap(claim, claim.photoFile);
    String saved = claim.photoFile.getName();
    entry.findViewById(R.id.add_btn).performClick();
    assertEquals(1, claim.expenseList.size());

    claim.addExpenseFab.performClick();
    android.app.Dialog next = ShadowDialog.getLatestDialog();
    next.findViewById(R.id.img_arrow).performClick();
    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    snap(claim, claim.photoFile);
    com.jaredrummler.materialspinner.MaterialSpinner type = next.findViewById(R.id.exp_type_spinner);
    type.expand();
    type.getListView().performItemClick(null, 3, 3);
    assertEquals(1, claim.imageModels.size());
    assertEquals(saved, claim.imageModels.get(0).getImageName());
  }

  @Test public void aTripWithoutDatesIsListedFirstInTheTripDialog() throws Exception {
    java.util.Map<String, Object> trip = new java.util.LinkedHashMap<>();
    trip.put("tripCode", "TR-2"); trip.put("fromDate", ""); trip.put("toDate", ""); trip.put("types", "INSTALLATION"); trip.put("vlccName", "Kheda VLCC");
    AppDriver.backend().store().table("tripRequests").add(trip);
    AddExpenseActivity claim = openClaim();
    RecyclerView trips = claim.tripDialog.findViewById(R.id.dialog_recycler_view);
    assertEquals(3, trips.getAdapter().getItemCount());          // both of the backend's trips and OTHER
    assertEquals("TR-2", ((TextView) trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInstallationCode)).getText().toString());
    assertEquals(View.VISIBLE, trips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dateHeader).getVisibility());
    trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
    AppDriver.idle(100);
    claim.tripDialog.findViewById(R.id.doneButton).performClick();  // ticked, it adds no dates to the claim
    AppDriver.idle(100);
    assertEquals(1, claim.selectedTrips.size());
    assertEquals(0, claim.expenseDates.size());
  }

  @Test public void installationFormStartedByItsIntentFillsItsLookupsAndValidates() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    // No master sync fills tbl_states (the app ships it empty); a state row stands for a filled one.
    unnamed.AssetDatabaseHelper.getInstance(main).openDatabase(false)
        .execSQL("insert into tbl_states (state_code, state_name) values (?, ?)", new Object[]{"GJ", "Gujarat"});
    android.app.Activity form = AppDriver.start(new Intent(main, InstallationActivity.class));
    android.widget.EditText project = form.findViewById(R.id.projectName);
    project.performClick();
    android.widget.ListView projects = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    assertEquals(2, projects.getAdapter().getCount());
    projects.getAdapter().getView(0, null, projects).performClick();
    assertEquals("Dairy Automation North", project.getText().toString());
    form.findViewById(R.id.submit).performClick();
    TextView state = form.findViewById(R.id.stateName);
    assertEquals("Please Enter Valid StateName", state.getError().toString());
    android.widget.ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.listView);   // opened by the focus
    states.getAdapter().getView(0, null, states).performClick();
    assertEquals("Gujarat", state.getText().toString());
    form.findViewById(R.id.addButton).performClick();
    InstallationListActivity list = AppDriver.next(form);
    assertEquals("Installation", list.getSupportActionBar().getTitle());
  }

  @Test public void tourTravelServiceAndDamageFormsFillTheirPickersComputeDistanceAndTakePhotos() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    shadowOf(main.getApplication()).grantPermissions(unnamed.PermissionDialogs.APP_PERMISSIONS);
    TourFragment tour = (TourFragment) open(main, R.id.nav_docs);
    tour.projectField.performClick();
    choose(0);
    tour.companyField.performClick();
    choose(0);
    tour.partyField.performClick();
    choose(0);
    assertEquals("Dairy Automation North|North Dairy Co-op|Anand Union", tour.projectField.getText() + "|"
        + tour.companyField.getText() + "|" + tour.partyField.getText());

    TravelFragment travel = (TravelFragment) open(main, R.id.nav_nav_travel_view);
    travel.checkBoxAir.performClick();
    assertEquals(View.VISIBLE, travel.layoutFare.getVisibility());
    travel.editTextOpeningKm.setText("100");
    travel.editTextClosingKm.setText("142.5");
    assertEquals("42.5", travel.editTextDistance.getText().toString());
    travel.editTextClosingKm.setText("90");
    assertEquals("0.0", travel.editTextDistance.getText().toString());
    pick(travel.startDateLayout, 2026, 12, 5);
    assertEquals("05-12-2026", travel.startDateText.getText().toString());
    travel.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    Intent capture = shadowOf(main).getNextStartedActivity();
    android.graphics.Bitmap thumb = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
    shadowOf(main).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().putExtra("data", thumb));
    pick(null, 2026, 12, 6);
    assertEquals("2026-12-06", travel.currentPhoto.get("date"));   // the photo's date stamp

    ServiceFragment service = (ServiceFragment) open(main, R.id.nav_landing_battery_view);
    service.machine.performClick();
    choose(0);
    service.spare.requestFocus();
    choose(0);
    assertEquals("Milk Analyser|Cable", service.machine.getText() + "|" + service.spare.getText());
    pick(service.date, 2026, 12, 7);
    android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
    time.updateTime(10, 30);
    time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals("7-12-2026 10:30", service.date.getText().toString());

    DamagesImageFragment damage = (DamagesImageFragment) open(main, R.id.nav_maintenace_view);
    damage.getView().findViewById(R.id.submit).performClick();
    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
  }
}
