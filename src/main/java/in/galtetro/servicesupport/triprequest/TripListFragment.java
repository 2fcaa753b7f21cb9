/*
 * Lists the user's trip requests and starts the actions on them. loadTrips sends a PUT to
 * "trip-request/list", and showTrips fills the adapter with TripRequest objects. The adapter calls
 * back through TripDetailsEventsListener: a tap opens TripListDetailsDialog, and an edit opens
 * TripRequestActivity. The add button first asks "trip/allow" and opens TripRequestActivity only
 * when the server answers "Yes". Every HTTP reply comes back to this fragment, and the tags
 * "LOAD_MATERIAL_STOCK" and "TRIP_ALLOW_OR_NOT" route it. Add and edit both use request code 10,
 * and a RESULT_OK result reloads the list.
 */
package in.galtetro.servicesupport.triprequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.triprequest.model.TripRequest;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpRequestSender;
import unnamed.TripDetailsEventsListener;
import unnamed.TripListAdapter;

/**
 * Implements TripDetailsEventsListener so the adapter can send item-level clicks back here, since showTrips
 * passes this fragment to setTrips.
 */
public class TripListFragment extends BaseFragment implements HttpRequestSender.Listener, View.OnClickListener, TripDetailsEventsListener {
    /**
     * Created in onActivityCreated. The positions in its callbacks index into the list it got from
     * the latest showTrips.
     */
    public TripListAdapter tripAdapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public FloatingActionButton addButton;

    public TripListFragment() {

    }

    public static TripListFragment getInstance() {
        TripListFragment fragment = new TripListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_list, container, false);
        // Sets the exit transition on the host activity's window, so it needs the fragment to be
        // attached already.
        setupWindowAnimations();
        recyclerView = view.findViewById(R.id.rv);
        progressBar = view.findViewById(R.id.trip_progress);
        emptyView = view.findViewById(R.id.trip_empty_view);
        addButton = view.findViewById(R.id.trip_add_floating_action_button);
        // The fragment is the add button's click listener. onClick does not check which view was
        // clicked, and this is the only view registered.
        addButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tripAdapter = new TripListAdapter();
        recyclerView.setAdapter(tripAdapter);
        // Called last, because the response handler writes into tripAdapter, which must already
        // exist.
        loadTrips();
    }

    /**
     * Sends an empty body. The tag "LOAD_MATERIAL_STOCK" must match the cases in onResponse and
     * onError, and changing it here alone would leave replies unhandled.
     */
    public final void loadTrips() {
        emptyView.setVisibility(View.GONE);
        HttpRequestSender sender = new HttpRequestSender();
        sender.setListener(this);
        sender.setTag("LOAD_MATERIAL_STOCK");
        Map data = new HashMap();
        sender.sendPut(data, "trip-request/list");
    }

    @Override
    public void onTripDetailsEdit(int position, View v) {
        Intent intent = new Intent(getActivity(), TripRequestActivity.class);
        TripRequest request = tripAdapter.getTrips().get(position);
        intent.putExtra("triprequest", request);
        startActivityForResult(intent, 10);
    }

    @Override
    public void OnTripDeleteOrganizationClick(int position, View v) {

    }

    @Override
    public void OnTripItemClick(int position, View v) {
        TripRequest tripRequest = tripAdapter.getTrips().get(position);
        // Opens the details dialog for the tapped trip. The string "MaterialTransferToDialog" is
        // the tag the dialog fragment is shown under.
        TripListDetailsDialog.getInstance(tripRequest).show(getFragmentManager(), "MaterialTransferToDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 10 is the request code used when opening TripRequestActivity
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            intent.getExtras().getString("MSG");
            loadTrips();
        }
    }

    @Override
    public void onResponse(HttpResponseList response, String tag) {
        // A null response is dropped, and the spinner and the empty view keep their current state.
        if (response != null) {
            switch (tag) {
                case "LOAD_MATERIAL_STOCK":
                    showTrips(response);
                    break;
                case "TRIP_ALLOW_OR_NOT":
                    handleTripAllowance(response);
                    break;
            }
        }
    }

    @Override
    public void onError(String message, String tag) {
        // The spinner is hidden for every tag. Only a failed list load shows the empty view, and a
        // failed allowance check only hides the spinner.
        progressBar.setVisibility(View.GONE);
        switch (tag) {
            case "LOAD_MATERIAL_STOCK":
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a TripRequest from each Map in the response data. Missing text fields become "" or "
     * ", depending on the key. For example, an entry without "region" gives the region " ", and
     * one without "fromDate" gives the fromDate "".
     */
    public final void showTrips(HttpResponseList response) {
        List<TripRequest> tripRequests = new ArrayList();
        // The adapter gets the new list before it is filled, along with this fragment as its
        // callback listener.
        tripAdapter.setTrips(tripRequests, this);
        progressBar.setVisibility(View.VISIBLE);
        if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (response.getData() != null) {
                for (Object object : response.getData()) {
                    TripRequest tripRequest = new TripRequest();
                    Map map = (Map) object;
                    tripRequest.setFromDate(map.get("fromDate") != null ? map.get("fromDate").toString() : "");
                    tripRequest.setToDate(map.get("toDate") != null ? map.get("toDate").toString() : "");
                    tripRequest.setPurpose(map.get("purpose") != null ? map.get("purpose").toString() : "");
                    tripRequest.setTripCode(map.get("tripCode") != null ? map.get("tripCode").toString() : " ");
                    tripRequest.setTravellingMode(map.get("travellingMode") != null ? map.get("travellingMode").toString() : " ");
                    tripRequest.setAdvanceAmount(map.get("advanceAmount") != null ? map.get("advanceAmount").toString() : " ");
                    tripRequest.setRegion(map.get("region") != null ? map.get("region").toString() : " ");
                    tripRequest.setPurposeCode(map.get("purposeCode") != null ? map.get("purposeCode").toString() : " ");
                    tripRequest.setTravellingModeCode(map.get("travellingModeCode") != null ? map.get("travellingModeCode").toString() : " ");
                    tripRequest.setRegionCode(map.get("regionCode") != null ? map.get("regionCode").toString() : " ");
                    tripRequest.setRemarks(map.get("remarks") != null ? map.get("remarks").toString() : " ");
                    tripRequest.setStatus(map.get("status") != null ? map.get("status").toString() : " ");
                    // Cast without a null check. A missing "subOrdinates" key is stored as null,
                    // because casting null succeeds.
                    tripRequest.setSubOrdinate(((ArrayList)map.get("subOrdinates")));
                    // Server key "approvalAuthority" goes into approvalCode, and
                    // "approvalAuthorityName" goes into approval.
                    tripRequest.setApprovalCode(map.get("approvalAuthority") != null? map.get("approvalAuthority").toString() : "");
                    tripRequest.setApproval(map.get("approvalAuthorityName") != null? map.get("approvalAuthorityName").toString() : "");
                    tripRequest.setBudgetAmount(map.get("budgetAmount") != null? map.get("budgetAmount").toString() : "");

                    tripRequests.add(tripRequest);
                }
            }
        }

        // The spinner stops either way; an empty result shows the empty view, a non-empty one
        // hides it.
        if (tripRequests.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click does not open the form directly. The server's answer in handleTripAllowance
        // decides.
        checkTripAllowed();
    }

    /**
     * Sends an empty PUT to "trip/allow". The answer is routed back to handleTripAllowance through
     * the "TRIP_ALLOW_OR_NOT" tag.
     */
    public final void checkTripAllowed() {
        emptyView.setVisibility(View.GONE);
        HttpRequestSender sender = new HttpRequestSender();
        sender.setListener(this);
        sender.setTag("TRIP_ALLOW_OR_NOT");
        Map data = new HashMap();
        sender.sendPut(data, "trip/allow");
    }

    // The server decides whether a new trip may be added
    public final void handleTripAllowance(HttpResponseList response) {
        if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (response.getData() != null) {
                for (Object object : response.getData()) {
                    final Map map = (Map) object;
                    // The comparison is exact and case-sensitive, so "yes" counts as a refusal.
                    // Each data entry is checked on its own, so several "Yes" entries start the
                    // activity several times.
                    if (map.get("allow").equals("Yes")) {
                        startActivityForResult(new Intent(getActivity(), TripRequestActivity.class), 10);
                    } else {
                        showToast("You can not add your new trip before complete your previous trip");
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Passes the navigation_trip string as the action bar title on every resume, so it is
        // applied again after returning from another screen.
        activity.getSupportActionBar().setTitle(getString(R.string.navigation_trip));
    }

    /**
     * The lint suppression covers the window transition calls, which require a newer API than lint
     * assumes.
     */
    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Fade();
        // A 1000 ms fade becomes the host activity's exit transition, so it affects the whole
        // activity and not just this fragment.
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }
}
