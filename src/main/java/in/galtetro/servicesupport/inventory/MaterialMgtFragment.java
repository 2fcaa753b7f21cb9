/*
 * Lists the user's material stock, filters it by product name or serial number, and sends the
 * selected items to another party and user. onActivityCreated sets up the adapter and starts the
 * stock load; the HTTP callbacks are told apart by the tag each request carries. The stock
 * response fills materialList, which the search dialog narrows into filteredList. The transfer
 * button opens MaterialTransferToDialog, and its onOkClicked callback starts the POST. After a
 * successful transfer, the lists are cleared and the stock is loaded again after one second.
 */
package in.galtetro.servicesupport.inventory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.Material;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.DateFormatUtil;
import unnamed.HttpRequestSender;
import unnamed.MaterialListAdapter;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;

public class MaterialMgtFragment extends BaseFragment
        implements HttpRequestSender.Listener, ApiClient.ApiCallback, MaterialTransferToDialog.TransferCallback {

    public LinearLayout progressLayout;
    public LinearLayout errorLayout;
    public LinearLayout contentLayout;
    public LinearLayout successLayout;
    public RecyclerView recyclerView;
    public HorizontalScrollView horizontalScroll;

    public TextView errorText;
    public TextView progressText;
    public TextView successText;

    public Button transferButton;

    public MaterialListAdapter adapter;
    /**
     * Cleared alongside the other lists but never filled in this class.
     */
    public List<Material> searchResults = new ArrayList();
    /**
     * Built fresh on each transfer-button press and read later by onOkClicked, so it holds the
     * selection as it was when the dialog opened.
     */
    public List<Map<String, Object>> transferItems;
    /**
     * The full stock from the last load; the adapter shows this list directly when no filter is
     * applied.
     */
    public List<Material> materialList = new ArrayList();
    /**
     * Reused by every search, and the adapter may be handed this same instance, so clearing it
     * also clears what the adapter holds.
     */
    public List<Material> filteredList = new ArrayList();

    public static MaterialMgtFragment getInstance() {
        return new MaterialMgtFragment();
    }

    /**
     * Keeps an item only when every non-empty argument is contained in the matching field,
     * ignoring case. For example, ("pump", "") keeps "Vacuum Pump" through the second branch. With
     * both arguments empty, nothing matches and the list shows empty.
     */
    public final void filterMaterials(String productName, String serialNo) {
        searchResults.clear();
        filteredList.clear();

        for (int i = 0; i < materialList.size(); i++) {
            // With both terms given, the item must match both of them; a match on only one is not
            // enough.
            if (!productName.isEmpty() &&
                    materialList.get(i).getProductName().toLowerCase().contains(productName.toLowerCase())
                    && !serialNo.isEmpty() &&
                    materialList.get(i).getSrNo().toLowerCase().contains(serialNo.toLowerCase())) {
                filteredList.add(materialList.get(i));
            } else if (!productName.isEmpty() && serialNo.isEmpty() &&
                    materialList.get(i).getProductName().toLowerCase().contains(productName.toLowerCase())) {
                filteredList.add(materialList.get(i));
            } else if (!serialNo.isEmpty() && productName.isEmpty() &&
                    materialList.get(i).getSrNo().toLowerCase().contains(serialNo.toLowerCase())) {
                filteredList.add(materialList.get(i));
            }
        }

        // Both branches end with an empty adapter when nothing matches; the first one shares
        // filteredList itself with the adapter.
        if (filteredList.size() != 0) {
            adapter.setMaterials(filteredList);
        } else {
            adapter.setMaterials(new ArrayList<>());
        }
    }

    /**
     * Clears all three lists before the request so that handleStockResponse, which appends, does
     * not add to stale rows. The reply comes back through onResponse or onError under the tag
     * "LOAD_MATERIAL_STOCK".
     */
    public final void loadMaterialStock() {
        searchResults.clear();
        materialList.clear();
        filteredList.clear();

        HttpRequestSender stockRequestSender = new HttpRequestSender();
        stockRequestSender.setListener(this);
        stockRequestSender.setTag("LOAD_MATERIAL_STOCK");
        stockRequestSender.sendGet(new HashMap(), "inventory/stock-list");
    }

    /**
     * Fade is API 21+, which is why the lint check is suppressed; the 1000 ms exit transition
     * applies to the host activity's window.
     */
    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }

    /**
     * Builds a plain untitled dialog pre-filled with the last search terms, which are kept in
     * preferences so that they survive between openings.
     */
    public final void showSearchDialog() {
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_search, null);

        Dialog dialog;

        Button buttonApply = (Button) view.findViewById(R.id.button_apply);
        Button buttonCancel = (Button) view.findViewById(R.id.button_reset);

        dialog = new Dialog(getActivity());

        EditText productName = view.findViewById(R.id.input_product);
        EditText serialNo = view.findViewById(R.id.input_srno);

        productName.setText(PreferenceUtils.getStringPreference(getActivity(), "PRODUCT_NAME_A"));
        serialNo.setText(PreferenceUtils.getStringPreference(getActivity(), "SERIAL_NO_A"));


        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (adapter != null) {
                    // Terms are saved before the check below, so blank input is stored as well.
                    PreferenceUtils.putStringPreference(getActivity(), "PRODUCT_NAME_A",
                            productName.getText().toString().trim());
                    PreferenceUtils.putStringPreference(getActivity(), "SERIAL_NO_A",
                            serialNo.getText().toString().trim());

                    // Whichever terms are present decide the call, so filterMaterials receives ""
                    // for a missing term and never a blank string.
                    if (!TextUtils.isEmpty(productName.getText().toString().trim()) &&
                            !TextUtils.isEmpty(serialNo.getText().toString().trim())) {

                        filterMaterials(productName.getText().toString().trim(),
                                serialNo.getText().toString().trim());
                        dialog.dismiss();
                    } else if (!TextUtils.isEmpty(productName.getText().toString().trim())) {
                        filterMaterials(productName.getText().toString().trim(), "");
                        dialog.dismiss();

                    } else if (!TextUtils.isEmpty(serialNo.getText().toString().trim())) {
                        filterMaterials("", serialNo.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        showToast("Please enter product name or serial no.");
                        return;
                    }
                }
                dialog.dismiss();
            }
        });

        // The reset button forgets the saved terms by writing null, then puts back the full
        // materialList.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchResults.clear();
                PreferenceUtils.putStringPreference(getActivity(), "PRODUCT_NAME_A", null);
                PreferenceUtils.putStringPreference(getActivity(), "SERIAL_NO_A", null);
                adapter.setMaterials(materialList);

                dialog.dismiss();

            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Collects the checked rows from whatever the adapter is showing, which may be a filtered
     * view. Each row becomes a map of materialStockCode and qty; the qty is receivedQty, which is
     * loaded with the same stock qty.
     */
    private void onTransferClicked(View view) {
        transferItems = new ArrayList();

        for (Material material : adapter.getMaterials()) {

            if (material.isSelect()) {
                Map<String, Object> items = new HashMap();
                items.put("materialStockCode", material.getMaterialStockCode());
                items.put("qty", material.getReceivedQty());
                transferItems.add(items);
            }
        }

        // Only opens the party/user picker when something is selected; otherwise the user gets a
        // message asking for at least one material.
        if (!transferItems.isEmpty()) {
            MaterialTransferToDialog dialog = MaterialTransferToDialog.getInstance();
            dialog.setCallback(this);
            dialog.show(getFragmentManager(), "MaterialTransferToDialog");
        } else {
            PermissionDialogs.showLinkMessageDialog(getString(R.string.title_select_one_material),
                    getString(R.string.title_material_mgt), getContext());
        }
    }

    /**
     * Views from onCreateView already exist at this point, so the RecyclerView can be wired up
     * here before the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MaterialListAdapter();
        recyclerView.setAdapter(adapter);

        loadMaterialStock();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_management, container,
                false);

        setupWindowAnimations();
        horizontalScroll = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        successLayout = (LinearLayout) view.findViewById(R.id.success_layout);

        progressText = (TextView) view.findViewById(R.id.progress_text);
        errorText = (TextView) view.findViewById(R.id.error_text);
        successText = (TextView) view.findViewById(R.id.success_text);

        transferButton = (Button) view.findViewById(R.id.button_transfer);
        transferButton.setOnClickListener(v -> onTransferClicked(v));

        return view;
    }

    /**
     * Only progressLayout is hidden; for a failed stock load, errorLayout shows whatever text it
     * already has.
     */
    @Override
    public void onError(String error, String tag) {
        progressLayout.setVisibility(View.GONE);
        switch (tag) {
            case "LOAD_MATERIAL_STOCK":
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case "MATERIAL_TRANSFER":
                errorText.setText(getString(R.string.msg_material_transfer_fail));
                errorLayout.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called by MaterialTransferToDialog with the codes the user chose; transferItems comes from
     * the earlier button press.
     */
    @Override
    public void onOkClicked(String toOrgMasterCode, String toUserCode) {
        if (transferItems != null && !transferItems.isEmpty()) {
            transferMaterial(transferItems, toOrgMasterCode, toUserCode);
        }
    }

    /**
     * Returns true for every item, so no menu selection is passed on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            showSearchDialog();
        }
        return true;
    }

    @Override
    public void onResponse(HttpResponseList response, String tag) {
        switch (tag) {
            case "LOAD_MATERIAL_STOCK":
                if (response != null) {
                    handleStockResponse(response);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.title_material_mgt));
    }

    /**
     * Builds a Material per row, using "" or 0 for missing keys. qty fills both qty and
     * receivedQty; its text must parse as a plain integer, so "3" gives 3, while text such as
     * "3.0" makes Integer.parseInt throw. A non-SUCCESS status gives an empty list and the "no
     * material found" message.
     */
    public final void handleStockResponse(HttpResponseList response) {
        List<Material> materials = new ArrayList<>();
        progressLayout.setVisibility(View.GONE);

        if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (response.getData() != null) {
                for (Map data : response.getData()) {
                    Material material = new Material();
                    material.setMaterialStockCode(data.get("materialStockCode") != null
                            ? data.get("materialStockCode").toString() : "");
                    material.setProductName(data.get("productName") != null
                            ? data.get("productName").toString() : "");
                    material.setSrNo(data.get("srNo") != null
                            ? data.get("srNo").toString() : "");
                    material.setQty(data.get("qty") != null
                            ? Integer.parseInt(data.get("qty").toString()) : 0);
                    material.setReceivedQty(data.get("qty") != null
                            ? Integer.parseInt(data.get("qty").toString()) : 0);
                    material.setType(data.get("type") != null
                            ? data.get("type").toString() : "");
                    material.setFromParty(data.get("party") != null
                            ? data.get("party").toString() : "");
                    material.setGrepNo(data.get("grepNo") != null
                            ? data.get("grepNo").toString() : "");
                    materials.add(material);
                }
            }
        }

        // Appends rather than replaces, relying on loadMaterialStock having cleared materialList
        // first.
        materialList.addAll(materials);
        adapter.setMaterials(materialList);

        progressLayout.setVisibility(View.GONE);
        if (materials.isEmpty()) {
            errorText.setText(getString(R.string.msg_no_material_found));
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            horizontalScroll.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The parameter shadows the materialList field and holds the transfer maps, not Material
     * objects. The content is hidden behind the progress view until the "MATERIAL_TRANSFER" reply
     * arrives.
     */
    public final void transferMaterial(List<Map<String, Object>> materialList, String toOrgMasterCode, String toUserCode) {
        horizontalScroll.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText("Transferring Material...");

        ApiClient materialSender = new ApiClient();
        materialSender.setListener(this);
        materialSender.setTag("MATERIAL_TRANSFER");

        Map<String, Object> materialTransfer = new HashMap();
        materialTransfer.put("toOrgMasterCode", toOrgMasterCode);
        materialTransfer.put("toUserCode", toUserCode);
        // The transaction date is the device's current time, formatted by DateFormatUtil.
        materialTransfer.put("transactionDate", DateFormatUtil.format(new Date()));
        materialTransfer.put("remarks", "");
        materialTransfer.put("material", materialList);

        materialSender.sendPost(materialTransfer, "inventory/material-transfer");
    }

    @Override
    public void onResponse(HttpResponse response, String tag) {
        switch (tag) {
            case "MATERIAL_TRANSFER":
                progressLayout.setVisibility(View.GONE);
                // On success the lists are cleared at once. The reload is delayed by 1000 ms so
                // the success message stays visible briefly first.
                if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                    searchResults.clear();
                    filteredList.clear();
                    materialList.clear();
                    successText.setText(getString(R.string.msg_material_transfer_success));
                    successLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> resetAndReload(), 1000);
                } else {
                    errorText.setText(getString(R.string.msg_material_transfer_fail));
                    errorLayout.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Hides the success message and runs the same load as at startup; handleStockResponse then
     * shows the content again.
     */
    private void resetAndReload() {
        successLayout.setVisibility(View.GONE);
        loadMaterialStock();
    }
}
