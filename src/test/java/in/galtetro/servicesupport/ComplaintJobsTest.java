package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import in.galtetro.servicesupport.fragments.ServicesListFragmnet;
import in.galtetro.servicesupport.model.Complain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.ComplainDaoImpl;
import unnamed.ComplaintListAdapter;
import unnamed.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

  private static List<HashMap<String, String>> rows(String sql) {
    return new ComplainDaoImpl().query(sql);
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
    uploaded("CMP-UP1", "P01", "2026-12-10 08:00:00");
    ServicesListFragmnet list = open(main, R.id.nav_mchn_view);
    RecyclerView recycler = list.recyclerView;
    AppDriver.waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= 3);
    assertEquals(1, rows("select * from tbl_complaint_detail where complaint_detail_code = 'CMD-S1'").size());
    assertEquals(1, rows("select * from tbl_complaint_assignment where complaint_code = 'CMP-S1'").size());
    assertEquals("CMP-UP1", list.complaints.get(0).get("complaint_code"));
    assertEquals("CMP-S2", list.complaints.get(1).get("complaint_code"));
    list.onQueryTextChange("milk collection");
    assertEquals(1, recycler.getAdapter().getItemCount());
    assertEquals("P02", list.filteredComplaints.get(0).get("project_code"));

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
}
