package in.galtetro.servicesupport;

import static in.galtetro.servicesupport.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.CheckBox;
import in.galtetro.servicesupport.triprequest.OrganizationDetailsDialog;
import in.galtetro.servicesupport.triprequest.TripListDetailsDialog;
import in.galtetro.servicesupport.triprequest.TripListFragment;
import in.galtetro.servicesupport.triprequest.TripRequestActivity;
import java.util.Calendar;
import org.robolectric.shadows.ShadowToast;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStore;
import in.galtetro.servicesupport.inventory.MaterialAcceptanceFragment;
import in.galtetro.servicesupport.inventory.MaterialMgtFragment;
import in.galtetro.servicesupport.inventory.MaterialTransferToDialog;
import in.galtetro.servicesupport.inventory.model.Material;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import unnamed.MaterialListAdapter;

@RunWith(RobolectricTestRunner.class)
public class InvTripJobsTest {

  /** Picks a drawer item as a person does and returns the screen it puts in the container. */
  @SuppressWarnings("unchecked")
  static <T extends Fragment> T open(MainActivity main, int item, Class<T> screen) throws Exception {
    main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(item));
    waitUntil(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
    return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  /** The row views of a list, laid out as on screen. */
  static View row(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  static String dialogMessage() {
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
  }

  static String toast() {
    return ShadowToast.getLatestToast() == null ? null
        : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
  }

  static List<String> serials(List<Material> materials) {
    List<String> serials = new ArrayList<>();
    for (Material m : materials) serials.add(m.getSrNo());
    return serials;
  }

  static List<String> serials(BackendStore store, String table, String userCode) {
    List<String> serials = new ArrayList<>();
    for (Map<String, Object> row : store.table(table)) if (userCode.equals(row.get("userCode"))) serials.add(row.get("srNo") + ":" + row.get("qty"));
    return serials;
  }

  @Test public void materialAcceptanceFiltersAndAcceptsReceivedQuantities() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    BackendStore store = AppDriver.backend().store();
    MaterialAcceptanceFragment screen = open(main, R.id.nav_mtrl_acc_view, MaterialAcceptanceFragment.class);
    RecyclerView list = screen.getView().findViewById(R.id.materialList);
    MaterialListAdapter adapter = (MaterialListAdapter) list.getAdapter();
    waitUntil(() -> adapter.getItemCount() == 2);
    assertEquals(List.of("WS3003", "CB4004"), serials(adapter.getItems()));

    screen.getView().findViewById(R.id.acceptButton).performClick();
    AppDriver.idle(100);
    assertEquals(main.getString(R.string.select_atleast_one_material), dialogMessage());

    screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
    Dialog filter = ShadowDialog.getLatestDialog();
    filter.findViewById(R.id.confirmButton).performClick();
    assertEquals("Please enter product name or serial no.", toast());
    ((EditText) filter.findViewById(R.id.serialNoEdit)).setText("cb4");
    filter.findViewById(R.id.confirmButton).performClick();
    assertEquals(List.of("CB4004"), serials(adapter.getItems()));

    View cable = row(list, 0);
    ((CheckBox) cable.findViewById(R.id.material_check)).setChecked(true);
    ((EditText) cable.findViewById(R.id.material_received_qty)).setText("2");
    screen.getView().findViewById(R.id.acceptButton).performClick();
    waitUntil(() -> serials(store, "materialStock", "U001").contains("CB4004:2"));
    waitUntil(() -> serials(adapter.getItems()).equals(List.of("WS3003")));
    assertEquals(List.of("WS3003:1"), serials(store, "materialInTransit", "U001"));
  }

  @Test public void stockIsSearchedTickedAndTransferredToAnotherUser() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    BackendStore store = AppDriver.backend().store();
    MaterialMgtFragment screen = open(main, R.id.nav_material_mgmt, MaterialMgtFragment.class);
    waitUntil(() -> screen.adapter.getItemCount() == 2);

    screen.transferButton.performClick();
    AppDriver.idle(100);
    assertEquals(main.getString(R.string.title_select_one_material), dialogMessage());

    screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
    Dialog search = ShadowDialog.getLatestDialog();
    ((EditText) search.findViewById(R.id.input_product)).setText("sens");
    search.findViewById(R.id.button_apply).performClick();
    assertEquals(List.of("SN2002"), serials(screen.adapter.getMaterials()));
    View sensor = row(screen.recyclerView, 0);
    ((CheckBox) sensor.findViewById(R.id.material_check)).setChecked(true);
    ((EditText) sensor.findViewById(R.id.material_received_qty)).setText("3");
    screen.transferButton.performClick();
    AppDriver.idle(100);

    MaterialTransferToDialog to = (MaterialTransferToDialog) main.getSupportFragmentManager().findFragmentByTag("MaterialTransferToDialog");
    waitUntil(() -> to.partyItems != null);
    to.partyInput.performClick();
    row(ShadowDialog.getLatestDialog().findViewById(R.id.search_dialog_results), 0).performClick();
    waitUntil(() -> to.userItems != null);
    List<String> users = new ArrayList<>();
    to.userItems.forEach(u -> users.add(u.getKey()));
    assertEquals("the logged-in user is left out", List.of("U002", "U004"), users);
    to.userInput.performClick();
    row(ShadowDialog.getLatestDialog().findViewById(R.id.search_dialog_results), 0).performClick();
    assertEquals("U002-Ravi Kumar", to.userInput.getText().toString());
    to.confirmButton.performClick();

    waitUntil(() -> serials(store, "materialInTransit", "U002").contains("SN2002:3"));
    waitUntil(() -> screen.adapter.getItemCount() == 2 && screen.adapter.getMaterials().get(1).getQty() == 1);
    assertTrue(serials(store, "materialStock", "U003").contains("SN2002:1"));
  }

  /** Taps a picker field and the given row of the search dialog it opens. */
  static void pick(View field, int position) {
    field.performClick();
    row(ShadowDialog.getLatestDialog().findViewById(R.id.search_dialog_results), position).performClick();
  }

  static Intent started(Activity from) throws Exception {
    Intent[] intent = new Intent[1];
    waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
    return intent[0];
  }

  /** The intent as the system hands it over: through a parcel, so extras are copies. */
  static Intent parcelled(Intent intent) {
    Parcel parcel = Parcel.obtain();
    intent.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return Intent.CREATOR.createFromParcel(parcel);
  }

  @Test public void tripListShowsDetailsAndOpensTheFormFilled() throws Exception {
    MainActivity main = AppDriver.signIn("5550100004");
    TripListFragment screen = open(main, R.id.nav_trip_Viewlist, TripListFragment.class);
    waitUntil(() -> screen.tripAdapter.getItemCount() == 1);
    row(screen.recyclerView, 0).performClick();
    AppDriver.idle(100);
    TripListDetailsDialog details = (TripListDetailsDialog) main.getSupportFragmentManager().findFragmentByTag("MaterialTransferToDialog");
    waitUntil(() -> details.adapter.getItemCount() == 1);
    assertEquals("West Depot", ((TextView) row(details.recyclerView, 0).findViewById(R.id.org_detail_organisation)).getText().toString());
    assertEquals("Site visit", details.purposeView.getText().toString());
    details.dismiss();

    row(screen.recyclerView, 0).findViewById(R.id.trip_edit).performClick();
    TripRequestActivity form = (TripRequestActivity) AppDriver.start(started(main));
    waitUntil(() -> form.orgDetails.size() == 1 && form.subOrdinateText.getText().length() > 0);
    assertEquals(List.of("01-03-2026", "05-03-2026", "Site visit", "Train", "West", "Meena Iyer", "Ravi Kumar"),
        List.of(form.fromDate.getText().toString(), form.toDate.getText().toString(), form.purpose.getText().toString(),
            form.travellingMode.getText().toString(), form.region.getText().toString(),
            form.approvalAuthority.getText().toString(), form.subOrdinateText.getText().toString()));
    assertEquals("PTY2-West Depot", form.orgDetails.get(0).get("orgMasterCode"));
  }

  @Test public void newTripRequestIsCheckedFilledSavedAndListed() throws Exception {
    MainActivity main = AppDriver.signIn("5550100003");
    BackendStore store = AppDriver.backend().store();
    TripListFragment screen = open(main, R.id.nav_trip_Viewlist, TripListFragment.class);
    waitUntil(() -> screen.emptyView.getVisibility() == View.VISIBLE);
    screen.addButton.performClick();
    Intent toForm = started(main);
    TripRequestActivity form = (TripRequestActivity) AppDriver.start(toForm);
    waitUntil(() -> form.purposes != null && form.travelModes != null && form.approvalAuthorities != null);
    form.submitButton.performClick();
    assertEquals("Please select purpose", toast());
    pick(form.purpose, 1);
    pick(form.travellingMode, 0);
    pick(form.region, 0);
    pick(form.approvalAuthority, 0);
    form.advanceAmount.setText("1500");

    form.subOrdinateText.performClick();
    Intent toPicker = started(form);
    OrdinateListActivity picker = (OrdinateListActivity) AppDriver.start(parcelled(toPicker));
    waitUntil(() -> picker.adapter != null);
    ((CheckBox) row(picker.recyclerView, 4).findViewById(R.id.user_select_check)).setChecked(true);
    picker.onBackPressed();
    shadowOf(form).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    AppDriver.idle(100);
    assertEquals("Ravi Kumar", form.subOrdinateText.getText().toString());

    form.addOrgButton.performClick();
    AppDriver.idle(100);
    OrganizationDetailsDialog org = (OrganizationDetailsDialog) form.getFragmentManager().findFragmentByTag("OrganizationDetailsDialog");
    waitUntil(() -> OrganizationDetailsDialog.organisations != null && OrganizationDetailsDialog.substitutes != null);
    pick(org.organisationField, 0);
    org.purposeField.setText("Scale calibration");
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, -1);
    org.fromDateField.performClick();
    DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
    date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.idle(100);
    org.submitButton.performClick();
    AppDriver.idle(100);
    assertEquals("a day before the trip is refused", main.getString(R.string.date_range), dialogMessage());
    assertEquals(0, form.orgDetails.size());
    org.fromDateField.setText(form.fromDate.getText());
    org.submitButton.performClick();
    assertEquals(1, form.orgDetails.size());

    form.submitButton.performClick();
    waitUntil(form::isFinishing);
    Map<String, Object> trip = store.table("trips").get(store.table("trips").size() - 1);
    assertEquals(List.of("U003", "PUVISIT", "TMBUS", "TRNORTH", "1500", List.of("U002")),
        List.of(trip.get("userCode"), trip.get("purposeCode"), trip.get("travellingModeCode"), trip.get("regionCode"),
            trip.get("advanceAmount"), trip.get("subOrdinates")));
    assertEquals("PTY1", ((List<Map<String, Object>>) trip.get("details")).get(0).get("orgMasterCode"));

    shadowOf(main).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    waitUntil(() -> screen.tripAdapter.getItemCount() == 1);
    screen.addButton.performClick();
    waitUntil(() -> "You can not add your new trip before complete your previous trip".equals(toast()));
  }
}
