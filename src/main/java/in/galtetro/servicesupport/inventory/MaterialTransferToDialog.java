/*
 * A dialog for choosing where selected materials go: first a party, then one of that party's
 * users. It loads parties when its view is created; choosing a party in a SearchDialog loads that
 * party's users, and choosing a user fills the second field. Both fields show "code-name". On
 * confirm, the two codes are passed to the TransferCallback, which must be set with setCallback
 * before the dialog is shown.
 */
package in.galtetro.servicesupport.inventory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.KeyValModel;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseDialog;
import unnamed.HttpRequestSender;
import unnamed.PreferenceUtils;
import unnamed.SearchDialog;

public class MaterialTransferToDialog extends DialogFragment implements HttpRequestSender.Listener {

    public EditText userInput;
    public EditText partyInput;


    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;

    public Button confirmButton;
    public Button cancelButton;

    public TransferCallback callback;

    /**
     * Replaced whole by each party response; while it is still null or empty, tapping the party
     * field does nothing.
     */
    public ArrayList<KeyValModel> partyItems;
    /**
     * Replaced on each user response, so picking another party swaps in that party's users.
     */
    public ArrayList<KeyValModel> userItems;

    public static MaterialTransferToDialog getInstance() {
        return new MaterialTransferToDialog();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Writing the field and then calling loadUsers chains the second request from the first
     * choice. For example, key "P12" with value "North Depot" shows "P12-North Depot" and loads
     * users for "P12".
     */
    private void onPartySelected(BaseDialog dialog, KeyValModel item, int position) {
        partyInput.setText(item.getKey() + "-" + item.getValue());
        userInput.setText("");
        loadUsers(item.getKey());
        dialog.dismiss();
    }

    private void onPartyFieldClick(View view) {
        if (partyItems != null && !partyItems.isEmpty()) {
            new SearchDialog<>(getContext(), "Search...", "What you are looking for...?",
                    null, partyItems,
                    (dialog, item, position) -> onPartySelected(dialog, item, position)).show();
        }
    }

    private void onUserSelected(BaseDialog dialog, KeyValModel item, int position) {
        userInput.setText(item.getKey() + "-" + item.getValue());
        dialog.dismiss();
    }

    private void onUserFieldClick(View view) {
        if (userItems != null && !userItems.isEmpty()) {
            new SearchDialog<>(getContext(), "Search...", "What you are looking for...?",
                    null, userItems,
                    (dialog, item, position) -> onUserSelected(dialog, item, position)).show();
        }
    }

    public final void loadParties() {
        HttpRequestSender httpRequestSender = new HttpRequestSender();
        httpRequestSender.setListener(this);
        httpRequestSender.setTag("LOAD_PARTY");
        httpRequestSender.sendGet(new HashMap(), "inventory/party-list");
    }

    /**
     * The content is hidden behind the loading view until handleUserResponse or onError shows it
     * again.
     */
    public final void loadUsers(String orgMasterCode) {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        HttpRequestSender httpRequestSender = new HttpRequestSender();
        httpRequestSender.setListener(this);
        httpRequestSender.setTag("LOAD_USER");
        Map params = new HashMap();
        params.put("orgMasterCode", orgMasterCode);
        httpRequestSender.sendGet(params, "inventory/party-user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the attachToRoot flag, so the view is attached to the container.
        View view = inflater.inflate(R.layout.dialog_material_transfer_to, container);
        contentLayout = (LinearLayout) view.findViewById(R.id.transfer_content_layout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.progress_layout);

        partyInput = (EditText) view.findViewById(R.id.input_party);
        userInput = (EditText) view.findViewById(R.id.input_user);

        cancelButton = (Button) view.findViewById(R.id.button_cancel);
        confirmButton = (Button) view.findViewById(R.id.button_confirm);

        return view;
    }

    /**
     * Any failed request restores the content so the dialog does not stay stuck on loading; the
     * lists keep their earlier values.
     */
    @Override
    public void onError(String error, String tag) {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(HttpResponseList response, String tag) {
        switch (tag) {
            case "LOAD_USER":
                handleUserResponse(response);
                break;
            case "LOAD_PARTY":
                handlePartyResponse(response);
                break;
        }
    }

    /**
     * Listeners are set here, after onCreateView has assigned the views, and the party list is
     * requested on each view creation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadParties();

        cancelButton.setOnClickListener(v -> onCancelClicked(v));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(partyInput.getText().toString())
                        && !TextUtils.isEmpty(userInput.getText().toString())) {
                    // Fields show "code-name"; only the code part is passed on
                    callback.onOkClicked(partyInput.getText().toString().split("-")[0],
                            userInput.getText().toString().split("-")[0]);
                }
                // Dismisses whether or not both fields were filled, so an incomplete choice just
                // closes the dialog without a callback.
                dismiss();
            }
        });

        partyInput.setOnClickListener(v -> onPartyFieldClick(v));
        userInput.setOnClickListener(v -> onUserFieldClick(v));
    }

    /**
     * The loading view is hidden only when the status is SUCCESS and data is present. Missing
     * codes or names become null entries.
     */
    public final void handlePartyResponse(HttpResponseList response) {
        if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (response.getData() != null) {
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                partyItems = new ArrayList<>();
                for (Map data : response.getData()) {
                    partyItems.add(new KeyValModel(data.get("orgMasterCode") != null
                            ? data.get("orgMasterCode").toString() : null,
                            data.get("organisationName") != null
                                    ? data.get("organisationName").toString() : null));
                }
            }
        }
    }

    /**
     * userCode is compared using String.equals on the raw map value, so an entry is excluded only
     * when that value is a String equal to the saved code. Each listed entry needs isActive; its
     * text must be exactly "1" to be shown.
     */
    public final void handleUserResponse(HttpResponseList response) {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (response.getData() != null) {
                userItems = new ArrayList<>();

                for (Map data : response.getData()) {
                    // Skip the logged-in user and inactive users
                    if (!PreferenceUtils.getStringPreference(getContext(), AppConstants.LOGGED_IN_USER_CODE)
                            .equals(data.get("userCode"))) {
                        if (data.get("isActive").toString().equals("1")) {
                            userItems.add(new KeyValModel(data.get("userCode") != null
                                    ? data.get("userCode").toString() : null,
                                    data.get("name") != null
                                            ? data.get("name").toString() : null));
                        }
                    }
                }
            }
        }
    }

    public void setCallback(TransferCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by MaterialMgtFragment. It receives only the code part of each field, without
     * the name.
     */
    public interface TransferCallback {
        void onOkClicked(String toOrgMasterCode, String toUserCode);
    }
}
