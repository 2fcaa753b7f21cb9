/*
 * Lists materials in transit to the user, lets them filter by product name or serial number, and
 * accepts the ticked rows. The list is fetched with a PUT through HttpRequestSender and arrives in
 * the list-typed onResponse; accepting posts the selection through ApiClient, and the reply
 * arrives in the single-object onResponse. Each request carries a tag that the matching switch
 * checks. allMaterials keeps every fetched item, filteredMaterials holds filter matches, and the
 * adapter is pointed at one or the other. The loading, error, content and success layouts are
 * toggled to show which stage the screen is in.
 */
package in.galtetro.servicesupport.inventory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.Material;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.HttpRequestSender;
import unnamed.MaterialListAdapter;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;

public class MaterialAcceptanceFragment extends BaseFragment implements HttpRequestSender.Listener, ApiClient.ApiCallback {

    private MaterialListAdapter materialAdapter;
    /**
     * materials collects rows while parsing and is then copied into allMaterials; elsewhere it is
     * only cleared.
     */
    private List<Material> materials = new ArrayList<>();
    private List<Material> allMaterials = new ArrayList<>();
    private List<Material> filteredMaterials = new ArrayList<>();
    private Button acceptButton;
    private Button cancelButton;
    private RecyclerView materialList;
    private LinearLayout loadingLayout, errorLayout, contentLayout,
            successLayout;
    private TextView loadingText, errorText,
            successText;

    private HorizontalScrollView contentScroll;

    public MaterialAcceptanceFragment() {
    }

    /**
     * Walks the adapter's current items, so with a filter active only selected rows among the
     * matches are sent. Each selected row becomes a map of its intransit code and received
     * quantity. If none are selected, a message dialog is shown and no request is made.
     */
    private void acceptSelected(final View v) {
        List<Map<String, Object>> materials = new ArrayList<>();
        for (final Material m : materialAdapter.getItems()) {
            if (m.isSelect()) {
                Map<String, Object> material = new HashMap<>();
                material.put("intransitCode", m.getIntransitCode());
                material.put("qty", m.getReceivedQty());
                materials.add(material);
            }
        }
        if (!materials.isEmpty()) {
            acceptMaterials(materials);
        } else {
            PermissionDialogs.showLinkMessageDialog(getString(R.string.select_atleast_one_material), getString(R.string.material_acceptance),
                    getContext());
        }
    }

    public static MaterialAcceptanceFragment getInstance() {
        return new MaterialAcceptanceFragment();
    }

    /**
     * Runs one second after a successful accept: hides the success banner and fetches the list
     * again from the server.
     */
    private void resetAfterAccept() {
        successLayout.setVisibility(View.GONE);
        loadMaterials();
    }

    private static void onCancel(final View v) {
        // The cancel button has no action.
    }

    /**
     * Rebuilds filteredMaterials from allMaterials each time, so filters never stack on one
     * another. With both terms given, an item must contain both; with one term, only that field is
     * checked. Matching is a case-insensitive substring test. For example, name "PUMP" with an
     * empty serial keeps a product called "Pump A". If both terms are empty, nothing matches and
     * the list shows empty.
     */
    private void applyFilter(String name, String serialNo) {
        materials.clear();
        filteredMaterials.clear();


        for (int i = 0; i < allMaterials.size(); i++) {
            if (!name.isEmpty() && allMaterials.get(i).getProductName().toLowerCase().contains(name.toLowerCase()) && !serialNo.isEmpty() && allMaterials.get(i).getSrNo().toLowerCase().contains(serialNo.toLowerCase())) {
                filteredMaterials.add(allMaterials.get(i));
            } else if (!name.isEmpty() && serialNo.isEmpty() && allMaterials.get(i).getProductName().toLowerCase().contains(name.toLowerCase())) {
                filteredMaterials.add(allMaterials.get(i));
            } else if (!serialNo.isEmpty() && name.isEmpty() && allMaterials.get(i).getSrNo().toLowerCase().contains(serialNo.toLowerCase())) {
                filteredMaterials.add(allMaterials.get(i));
            }

        }

        // An empty result gets a fresh empty list rather than filteredMaterials.
        if (filteredMaterials.size() != 0) {
            materialAdapter.setItems(filteredMaterials);
        } else {
            materialAdapter.setItems(new ArrayList<Material>());
        }
    }

    /**
     * Clears all three lists before requesting, so a reload starts from nothing. The request body
     * is an empty map, and the "LOAD_MATERIAL_LIST" tag must match the case in the list
     * onResponse.
     */
    private void loadMaterials() {
        materials.clear();
        allMaterials.clear();
        filteredMaterials.clear();
        final HttpRequestSender materialService = new HttpRequestSender();
        materialService.setListener(this);
        materialService.setTag("LOAD_MATERIAL_LIST");
        Map<String, Object> request = new HashMap<>();
        materialService.sendPut(request, "inventory/material-list");
    }

    /**
     * Only a response whose status reads SUCCESS, ignoring case, and that carries data is read;
     * anything else yields an empty list and the no-materials message. Missing text fields become
     * empty strings, except intransitCode, which stays null.
     */
    private void parseMaterialList(final HttpResponseList response) {
        if (response.getStatus().equalsIgnoreCase("SUCCESS") && response.getData() != null) {
            for (final Map<String, Object> data : response.getData()) {
                Material m = new Material();
                m.setFromParty(data.get("fromParty") != null ? data.get("fromParty").toString() : "");
                m.setFromUser(data.get("fromUser") != null ? data.get("fromUser").toString() : "");
                m.setIntransitCode(data.get("intransitCode") != null ? data.get("intransitCode").toString() : null);
                m.setProductName(data.get("productName") != null ? data.get("productName").toString() : "");
                // qty must read as a whole number in its string form, since Integer.parseInt
                // accepts "3" but throws on "3.0". receivedQty starts equal to qty, so an
                // untouched row is accepted in full.
                m.setQty(data.get("qty") != null ? Integer.parseInt(data.get("qty").toString()) : 0);
                m.setReceivedQty(data.get("qty") != null ? Integer.parseInt(data.get("qty").toString()) : 0);
                m.setSrNo(data.get("srNo") != null ? data.get("srNo").toString() : "");
                m.setType(data.get("type") != null ? data.get("type").toString() : "");
                m.setGrepNo(data.get("grepNo") != null ? data.get("grepNo").toString() : "");
                materials.add(m);
            }
        }

        // allMaterials was cleared in loadMaterials, so it holds just this fetch; the adapter
        // shows the whole set until a filter is applied.
        allMaterials.addAll(materials);
        materialAdapter.setItems(allMaterials);
        loadingLayout.setVisibility(View.GONE);
        if (materials.isEmpty()) {
            errorText.setText(getString(R.string.no_materials));
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            contentScroll.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the list and shows a loading message while the post is in flight. The body carries
     * action_type "received" plus the material list, and the "MATERIAL_ACCEPT" tag routes the
     * reply.
     */
    private void acceptMaterials(final List<Map<String, Object>> materials) {
        contentScroll.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText("Accepting Material...");
        ApiClient materialService = new ApiClient();
        materialService.setListener(this);
        materialService.setTag("MATERIAL_ACCEPT");
        Map<String, Object> request = new HashMap<>();
        request.put("action_type", "received");
        request.put("material", materials);
        materialService.sendPost(request, "inventory/material-save");
    }

    /**
     * Runs after onCreateView, so materialList already exists. The adapter has to be created
     * before loadMaterials, because the parse step hands its result to the adapter.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        materialList.setHasFixedSize(true);
        materialList.setLayoutManager(new LinearLayoutManager(getContext()));
        materialAdapter = new MaterialListAdapter();
        materialList.setAdapter(materialAdapter);
        loadMaterials();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // This menu supplies the filter action handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_java, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_material_acceptance, container, false);
        // setupWindowAnimations reaches into the activity's window, so the fragment must be
        // attached when its view is created.
        setupWindowAnimations();
        contentScroll = (HorizontalScrollView) v.findViewById(R.id.contentScroll);
        materialList = (RecyclerView) v.findViewById(R.id.materialList);
        loadingLayout = (LinearLayout) v.findViewById(R.id.loadingLayout);
        errorLayout = (LinearLayout) v.findViewById(R.id.errorLayout);
        contentLayout = (LinearLayout) v.findViewById(R.id.contentLayout);
        successLayout = (LinearLayout) v.findViewById(R.id.successLayout);
        loadingText = (TextView) v.findViewById(R.id.loadingText);
        errorText = (TextView) v.findViewById(R.id.errorText);
        successText = (TextView) v.findViewById(R.id.successText);
        acceptButton = (Button) v.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(this::acceptSelected);
        cancelButton = (Button) v.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(MaterialAcceptanceFragment::onCancel);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .setTitle(getString(R.string.material_acceptance));
    }

    /**
     * Gives the activity window a one-second fade as its exit transition; the lint suppression
     * covers the API level check for window transitions.
     */
    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        Transition fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }

    /**
     * Prefills both fields from saved preferences so the last filter can be edited. OK saves the
     * trimmed entries, calls applyFilter with whichever fields are non-empty and closes the
     * dialog; with both fields blank it shows a toast and leaves the dialog open. Nothing happens
     * if the adapter has not been created yet.
     */
    private void showFilterDialog() {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.dialog_filter, null);

        Button ok = (Button) promptsView.findViewById(R.id.confirmButton);
        Button cancel = (Button) promptsView.findViewById(R.id.dismissButton);
        final Dialog dialog = new Dialog(getActivity());
        final EditText productNameEdit = (EditText) promptsView.findViewById(R.id.productNameEdit);
        EditText serialNoEdit = (EditText) promptsView.findViewById(R.id.serialNoEdit);

        productNameEdit.setText(PreferenceUtils.getStringPreference(getActivity(), "PRODUCT_NAME"));
        serialNoEdit.setText(PreferenceUtils.getStringPreference(getActivity(), "SERIAL_NO"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (materialAdapter != null) {
                    PreferenceUtils.putStringPreference(getActivity(), "PRODUCT_NAME", productNameEdit.getText().toString().trim());
                    PreferenceUtils.putStringPreference(getActivity(), "SERIAL_NO", serialNoEdit.getText().toString().trim());
                    if (!(TextUtils.isEmpty(productNameEdit.getText().toString().trim())) && !(TextUtils.isEmpty(serialNoEdit.getText().toString().trim()))) {
                        applyFilter(productNameEdit.getText().toString().trim(), serialNoEdit.getText().toString().trim());
                        dialog.dismiss();
                    } else if (!(TextUtils.isEmpty(productNameEdit.getText().toString().trim()))) {
                        applyFilter(productNameEdit.getText().toString().trim(), "");
                        dialog.dismiss();
                    } else if (!TextUtils.isEmpty(serialNoEdit.getText().toString().trim())) {
                        applyFilter("", serialNoEdit.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        showToast("Please enter product name or serial no.");
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel erases both saved terms and points the adapter back at the full list.
                materials.clear();
                PreferenceUtils.putStringPreference(getActivity(), "PRODUCT_NAME", null);
                PreferenceUtils.putStringPreference(getActivity(), "SERIAL_NO", null);
                materialAdapter.setItems(allMaterials);
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(promptsView);
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_filter) {
            showFilterDialog();
        }
        // Returns true for every item, so this fragment reports any menu selection as handled.
        return true;
    }

    @Override
    public void onError(String msg, String tag) {
        // The tag isn't read, so a failed load and a failed accept both end in the error layout,
        // which shows whatever text errorText last held.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(HttpResponseList response, final String tag) {
        switch (tag) {
            case "LOAD_MATERIAL_LIST":
                // A null list response is skipped, which leaves the loading layout showing.
                if (response != null) {
                    parseMaterialList(response);
                }
                break;
        }
    }

    @Override
    public void onResponse(final HttpResponse response, final String tag) {
        switch (tag) {
            case "MATERIAL_ACCEPT":
                loadingLayout.setVisibility(View.GONE);
                // On success the banner shows for 1000 ms before resetAfterAccept reloads; on
                // failure the error layout stays up and nothing reloads automatically.
                if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                    successText.setText(getString(R.string.accepted_success));
                    successLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(this::resetAfterAccept, 1000);
                } else {
                    errorText.setText(getString(R.string.some_error_occurred));
                    errorLayout.setVisibility(View.VISIBLE);
                }
                // All three lists are emptied whatever the outcome; after a success, the reload
                // fills them again.
                materials.clear();
                filteredMaterials.clear();
                allMaterials.clear();
                break;
        }
    }
}
