/*
 * Shows the user's attendance in two tabs, the current month and the previous month. Each tab is
 * fetched from "employee/attendance-list" with a date range and cached in its own list. Requests
 * go through HttpRequestSender with a tag, and onResponse routes that tag to parseRecords or
 * handleStatus. The add button asks the server for attendance status; if the first status row
 * holds a value "OUT", PunchInOutDialog opens in punch-out mode. findId and the list allocation in
 * onCreateView must run before loadRecords, which relies on the adapter, the views and both lists.
 */
package in.galtetro.servicesupport.attendance;

import android.Manifest;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.util.model.HttpResponseList;
import in.galtetro.servicesupport.util.model.PunchINOUTModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DateFormatUtil;
import unnamed.HttpRequestSender;
import unnamed.PunchListAdapter;

public class PunchInOutFragment extends BaseFragment implements PunchInOutDialog.DismissListener, HttpRequestSender.Listener {

  public TextView currentTabView;
  public TextView previousTabView;
  public RecyclerView recyclerView;
  public ProgressBar progressBar;
  public PunchListAdapter adapter;
  /**
   * Cache for tab 1. loadRecords fetches again only while it is null or empty.
   */
  public List<PunchINOUTModel.Datum> currentRecords;
  /**
   * Cache for tab 2, with the same refetch rule as currentRecords.
   */
  public List<PunchINOUTModel.Datum> previousRecords;
  public FloatingActionButton addButton;
  /**
   * 1 selects the current-month tab and 2 the previous-month tab; every other method branches on
   * this value.
   */
  public int selectedTab = 1;

  private void onAddClick(View view) {
    requestPunchStatus();
  }

  private void onCurrentTabClick(View view) {
    selectTab(1);
  }

  private void onPreviousTabClick(View view) {
    selectTab(2);
  }

  public void onDialogDismiss(int i) {
  }

  /**
   * Fetches the selected tab's range only when its cache is empty, then shows whatever that cache
   * holds right away.
   */
  public final void loadRecords() {
    if (selectedTab == 1) {
      if (currentRecords == null || currentRecords.isEmpty()) {
        // The range runs from the first of this month to today; for example, on 15 March it is 1
        // March to 15 March.
        Calendar calendar = Calendar.getInstance();
        String toDate = DateFormatUtil.formatDate(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String fromDate = DateFormatUtil.formatDate(calendar.getTime());
        requestAttendanceList(fromDate, toDate, "PUNCH_LIST_CURRENT");
      }
    } else if (previousRecords == null || previousRecords.isEmpty()) {
      Calendar calendar = Calendar.getInstance();
      // The range is the whole previous month. Called on 31 March, adding -1 month lands on the
      // last day of February. Setting the day to 1 gives 1 February, and getActualMaximum gives 28
      // or 29 February.
      calendar.add(Calendar.MONTH, -1);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      String fromDate = DateFormatUtil.formatDate(calendar.getTime());
      calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
      String toDate = DateFormatUtil.formatDate(calendar.getTime());
      requestAttendanceList(fromDate, toDate, "PUNCH_LIST_PREVIOUS");
    }
    recyclerView.setVisibility(View.VISIBLE);
    // If a request was just started, the list handed over is still empty. parseRecords later
    // refills these same list objects and notifies the adapter.
    adapter.setItems(selectedTab == 1 ? currentRecords : previousRecords);
    new Handler().postDelayed(PunchInOutFragment::onRefreshDelayed, 1000);
  }

  public static void onRefreshDelayed() {
  }

  public final void findId(View view) {
    addButton = view.findViewById(R.id.add);
    addButton.setOnClickListener(this::onAddClick);

    progressBar = view.findViewById(R.id.progress_circular);
    recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new PunchListAdapter(getActivity());
    recyclerView.setAdapter(adapter);

    currentTabView = view.findViewById(R.id.current);
    previousTabView = view.findViewById(R.id.previous);
    currentTabView.setOnClickListener(this::onCurrentTabClick);
    previousTabView.setOnClickListener(this::onPreviousTabClick);
  }

  /**
   * The "out" argument puts the dialog into punch-out mode. Because it is not cancelable, only its
   * own button closes it.
   */
  public final void showOutDialog() {
    PunchInOutDialog punchInOutDialog = PunchInOutDialog.getInstance();
    Bundle bundle = new Bundle();
    bundle.putString("IN_OUT", "out");
    punchInOutDialog.setArguments(bundle);
    punchInOutDialog.setCancelable(false);
    punchInOutDialog.setOnDismissListener(this);
    punchInOutDialog.show(getFragmentManager(), PunchInOutDialog.class.getSimpleName());
  }

  /**
   * The response tag chooses which list receives the rows.
   */
  public final void parseRecords(HttpResponseList httpResponseList, String str) {
    // A failed or empty response leaves both caches and the adapter as they were.
    if (httpResponseList.getStatus().equalsIgnoreCase("SUCCESS") && httpResponseList.getData() != null && httpResponseList.getData() != null && httpResponseList.getData().size() != 0) {
      // Only the cache named by the tag is cleared, so the other tab's list is kept as it was.
      (str.equals("PUNCH_LIST_CURRENT") ? currentRecords : previousRecords).clear();
      int i = 0;
      if (str.equals("PUNCH_LIST_CURRENT")) {
        while (i < httpResponseList.getData().size()) {
          PunchINOUTModel.Datum datum = new PunchINOUTModel.Datum();
          // A missing date, in time or out time shows as "-".
          datum.setDate(httpResponseList.getData().get(i).get("date") != null ? httpResponseList.getData().get(i).get("date").toString() : "-");
          datum.setInTime(httpResponseList.getData().get(i).get("inTime") != null ? httpResponseList.getData().get(i).get("inTime").toString() : "-");
          datum.setOutTime(httpResponseList.getData().get(i).get("outTime") != null ? httpResponseList.getData().get(i).get("outTime").toString() : "-");
          currentRecords.add(datum);
          i++;
        }
      } else {
        while (i < httpResponseList.getData().size()) {
          PunchINOUTModel.Datum datum = new PunchINOUTModel.Datum();
          datum.setDate(httpResponseList.getData().get(i).get("date") != null ? httpResponseList.getData().get(i).get("date").toString() : "-");
          datum.setInTime(httpResponseList.getData().get(i).get("inTime") != null ? httpResponseList.getData().get(i).get("inTime").toString() : "-");
          datum.setOutTime(httpResponseList.getData().get(i).get("outTime") != null ? httpResponseList.getData().get(i).get("outTime").toString() : "-");

          previousRecords.add(datum);
          i++;
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  public final void handleStatus(HttpResponseList httpResponseList) {
    // Requires the first row to contain an "attendanceStatus" key. It then checks every value in
    // that row, not only that key, for "OUT".
    if (httpResponseList.getStatus().equalsIgnoreCase("SUCCESS") && httpResponseList.getData() != null && httpResponseList.getData() != null && httpResponseList.getData().size() != 0 && httpResponseList.getData().get(0) != null && httpResponseList.getData().get(0).containsKey("attendanceStatus")) {
      for (Map.Entry<String, Object> entry : httpResponseList.getData().get(0).entrySet()) {
        if ("OUT".equals(entry.getValue())) {
          showOutDialog();
        }
      }
    }
  }

  /**
   * Shows the spinner; both onResponse and onError hide it again.
   */
  public final void requestAttendanceList(String fromDate, String toDate, String tag) {
    progressBar.setVisibility(View.VISIBLE);
    HttpRequestSender httpRequestSender = new HttpRequestSender();
    httpRequestSender.setListener(this);
    httpRequestSender.setTag(tag);
    Map<String, Object> map = new HashMap<>();
    map.put("fromDate", fromDate);
    map.put("toDate", toDate);
    httpRequestSender.sendGet(map, "employee/attendance-list");
  }

  public final void requestPunchStatus() {
    HttpRequestSender httpRequestSender = new HttpRequestSender();
    httpRequestSender.setListener(this);
    httpRequestSender.setTag("PUNCH_STATUS");
    // Posts an empty body; the reply comes back tagged "PUNCH_STATUS" and goes to handleStatus.
    httpRequestSender.sendPost(new HashMap<String, Object>(), "employee/attendance-status");
  }

  /**
   * Swaps the text colours of the two tab views, moves the white toggle background to the chosen
   * one, and reloads. Choosing the tab that is already active does nothing.
   */
  public final void selectTab(int i) {
    ColorStateList textColorList;
    if (i == 1) {
      if (selectedTab != 1) {
        textColorList = currentTabView.getTextColors();
        previousTabView.setBackgroundResource(R.color.colorTransparent);
        currentTabView.setTextColor(previousTabView.getTextColors());
        previousTabView.setTextColor(textColorList);
        currentTabView.setBackground(getActivity().getDrawable(R.drawable.toggle_button_white));
        selectedTab = 1;
        loadRecords();
        return;
      }
      return;
    } else if (i == 2 && selectedTab != 2) {
      textColorList = previousTabView.getTextColors();
      currentTabView.setBackgroundResource(R.color.colorTransparent);
      previousTabView.setTextColor(currentTabView.getTextColors());
      currentTabView.setTextColor(textColorList);
      previousTabView.setBackground(getActivity().getDrawable(R.drawable.toggle_button_white));
      selectedTab = 2;
      loadRecords();
    }
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.activity_punch_list, viewGroup, false);
    findId(view);
    currentRecords = new ArrayList<>();
    previousRecords = new ArrayList<>();
    // Location permission is requested only when neither fine nor coarse is granted; 0 is
    // Android's granted value.
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != 0 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
      ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
    // onResume calls loadRecords again straight after this, but the list is only refetched if its
    // cache is still empty.
    loadRecords();
    return view;
  }

  @Override
  public void onError(String str, String str2) {
    progressBar.setVisibility(View.GONE);
    // A failed list fetch shows a fixed message instead of the server's text.
    if (str2.equals("PUNCH_LIST_CURRENT") || str2.equals("PUNCH_LIST_PREVIOUS")) {
      showToast("Data not available");
    } else {
      showToast(str);
    }
  }

  @Override
  public void onResponse(HttpResponseList httpResponseList, String str) {
    progressBar.setVisibility(View.GONE);

    // A null response only hides the spinner.
    if (httpResponseList != null) {
      switch (str) {
        case "PUNCH_STATUS":
          handleStatus(httpResponseList);
          return;
        case "PUNCH_LIST_PREVIOUS":
        case "PUNCH_LIST_CURRENT":
          parseRecords(httpResponseList, str);
          return;
        default:
          return;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Punch In/Out");
    NavigationView navigationView = MainActivity.navigationView;
    if (navigationView != null) {
      // Marks the second navigation drawer item as the current screen.
      navigationView.getMenu().getItem(1).setChecked(true);
    }
    loadRecords();
  }
}
