/*
 * Shows one trip request in a dialog and fetches that trip's organisation rows from the server.
 * getInstance stores the trip, onCreateView binds the views and the adapter, and onViewCreated
 * fills the header and then calls loadTripDetails. The HttpRequestSender reports back to this
 * dialog through onResponse or onError, using the tag "LOAD_TRIP_DETAILS". The trip is held only
 * in a field and not in the arguments Bundle. A dialog that the framework rebuilds through the
 * empty constructor therefore has a null trip and keeps showing the placeholder.
 */
package in.galtetro.servicesupport.triprequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.triprequest.model.OrganizationDetail;
import in.galtetro.servicesupport.triprequest.model.TripRequest;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpRequestSender;
import unnamed.OrganizationDetailAdapter;

public class TripListDetailsDialog extends DialogFragment implements HttpRequestSender.Listener {
    /**
     * These views are bound in onCreateView and stay null until then, so onViewCreated and the
     * callbacks depend on that call having run.
     */
    public TextView purposeView, emptyView, toDateView, fromDateView, regionView, statusView, advanceAmountView;
    /**
     * Set only by getInstance. When it is null, onViewCreated leaves the placeholder visible and
     * sends no request.
     */
    public TripRequest tripRequest;
    public RecyclerView recyclerView;
    public OrganizationDetailAdapter adapter;
    public ProgressBar progressBar;
    public Button closeButton;
    public ConstraintLayout contentLayout;
    public LinearLayout placeholderLayout;


    /**
     * Fragments need a public no-argument constructor so the framework can create them again.
     */
    public TripListDetailsDialog() { }

    public static TripListDetailsDialog getInstance(TripRequest tripRequest) {
        TripListDetailsDialog dialog = new TripListDetailsDialog();
        dialog.tripRequest = tripRequest;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout is inflated with the container as its parent. Every findViewById below looks
        // inside this inflated view.
        View view = inflater.inflate(R.layout.fragment_trip_list_details, container);
        advanceAmountView = view.findViewById(R.id.trip_details_advanceAmount);
        recyclerView = view.findViewById(R.id.details_trip_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        purposeView = view.findViewById(R.id.purpose_tv);
        fromDateView = view.findViewById(R.id.fromDate_tv);
        toDateView = view.findViewById(R.id.toDate_tv);
        emptyView = view.findViewById(R.id.trip_details_empty_view);
        progressBar = view.findViewById(R.id.trip_details_progress);
        closeButton = view.findViewById(R.id.close_btn);
        statusView = view.findViewById(R.id.status_tv);
        regionView = view.findViewById(R.id.localregion_tv);
        contentLayout = view.findViewById(R.id.main_content);
        placeholderLayout = view.findViewById(R.id.placeholder_content);

        // The adapter is attached before any response can arrive, because showOrganizationDetails
        // writes into it.
        adapter = new OrganizationDetailAdapter();
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(this::closeDialog);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The placeholder is the default state, and it is swapped for the content only when a trip
        // is present.
        placeholderLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        if (tripRequest != null) {
            placeholderLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            purposeView.setText(tripRequest.getPurpose());
            fromDateView.setText(tripRequest.getFromDate());
            toDateView.setText(tripRequest.getToDate());
            statusView.setText(tripRequest.getStatus());
            regionView.setText(tripRequest.getRegion());
            // The amount is shown with the prefix "Rs. ". For example, an amount of "500" is
            // displayed as "Rs. 500".
            advanceAmountView.setText("Rs. " + tripRequest.getAdvanceAmount());
            // The request starts only after the header text is set. Its rows arrive later on the
            // listener callback.
            loadTripDetails(tripRequest.getTripCode());
        }
    }

    @Override
    public void onResponse(HttpResponseList response, String tag) {
        // Only the tag set in loadTripDetails is handled. A response with any other tag is
        // ignored.
        switch (tag) {
            case "LOAD_TRIP_DETAILS":
                showOrganizationDetails(response);
                break;
        }
    }

    @Override
    public void onError(String message, String tag) {
        // A failure hides the spinner and shows the empty view, with whatever text it already has.
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void closeDialog(View view) {
        dismiss();
    }

    /**
     * The trip code is sent as the single body entry "tripCode" in a PUT to "trip/details". The
     * tag set here is the one onResponse matches.
     */
    public final void loadTripDetails(String tripCode) {
        HttpRequestSender sender = new HttpRequestSender();
        sender.setListener(this);
        sender.setTag("LOAD_TRIP_DETAILS");
        Map data = new HashMap();
        data.put("tripCode", tripCode);
        sender.sendPut(data, "trip/details");
    }

    /**
     * Turns each entry of the response data into an OrganizationDetail, treating each entry as a
     * Map. A missing or null key becomes "N/A". For example, {organisationName: "Acme", priority:
     * null} gives the name "Acme" and the priority "N/A". The tripDetailCode field is not filled
     * here.
     */
    public final void showOrganizationDetails(HttpResponseList response) {
        List<OrganizationDetail> tripList = new ArrayList();
        // The adapter receives the new list before it is filled, so it is given the same list
        // object that the loop then adds to.
        adapter.setDetails(tripList);
        progressBar.setVisibility(View.VISIBLE);
        // The status check ignores case, so "success" is accepted too. Any other status, or null
        // data, leaves the list empty.
        if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (response.getData() != null) {
                for (Object object : response.getData()) {
                    OrganizationDetail tripRequest = new OrganizationDetail();
                    Map map = (Map) object;
                    tripRequest.setOrganisationName(map.get("organisationName") != null ? map.get("organisationName").toString() : "N/A");
                    tripRequest.setFromDate(map.get("fromDate") != null ? map.get("fromDate").toString() : "N/A");
                    tripRequest.setToDate(map.get("toDate") != null ? map.get("toDate").toString() : "N/A");
                    tripRequest.setPurpose(map.get("purpose") != null ? map.get("purpose").toString() : "N/A");
                    tripRequest.setPriority(map.get("priority") != null ? map.get("priority").toString() : "N/A");
                    tripList.add(tripRequest);
                }
            }
        }

        // An empty result shows the empty view with the trip_list_empty_text string resource.
        if (tripList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.trip_list_empty_text);
            progressBar.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
