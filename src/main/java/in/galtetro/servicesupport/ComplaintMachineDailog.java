/*
 * Dialog for one spare used on a complaint's machine: the spares are the general master rows of
 * type spare_type whose parent is the machine. OK hands the chosen spare, the old and new serial,
 * pass and grep numbers and the remarks to the listener, with the spare's stock entry in
 * ComplaintProcessActivity.productItems (one unit taken) and, as the action type, the spare's
 * is_serial_no (1: a serial spare, checked for duplicates by the listener).
 */
package in.galtetro.servicesupport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import in.galtetro.servicesupport.model.GeneralMasterModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeneralMasterRepository;
import unnamed.ProductItem;
import unnamed.SpinnerAdapter2;

public class ComplaintMachineDailog extends DialogFragment {
    public static final String MACHINE_CODE = "machineCode";
    public OnOkClickedListener callback;
    public List<GeneralMasterModel> spares = new ArrayList<>();

    public interface OnOkClickedListener {
        void onOkClicked(String productCode, String specification, String oldSrNo, String newSrNo, String oldPass, String newPass, String remarks, String oldGreepNo, String newGreepNo, ProductItem model, int actionType);
    }

    public static ComplaintMachineDailog getInstance(String machineCode) {
        ComplaintMachineDailog dialog = new ComplaintMachineDailog();
        Bundle args = new Bundle();
        args.putString(MACHINE_CODE, machineCode);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(OnOkClickedListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clist_dialog_spare, container, false);
        final Spinner spinner = view.findViewById(R.id.spare_spinner);
        final EditText oldSrNo = view.findViewById(R.id.spare_old_sr_no);
        final EditText newSrNo = view.findViewById(R.id.spare_new_sr_no);
        final EditText oldPass = view.findViewById(R.id.spare_old_pass);
        final EditText newPass = view.findViewById(R.id.spare_new_pass);
        final EditText oldGrepNo = view.findViewById(R.id.spare_old_grep_no);
        final EditText newGrepNo = view.findViewById(R.id.spare_new_grep_no);
        final EditText remarks = view.findViewById(R.id.spare_remarks);

        String machineCode = getArguments() == null ? null : getArguments().getString(MACHINE_CODE);
        List<GeneralMasterModel> found = new GeneralMasterRepository().query(GeneralMasterModel.class,
                "master_type = 'spare_type' AND parent_id = '" + String.valueOf(machineCode).replace("'", "''") + "'", "field_value");
        if (found != null) {
            spares = found;
        }
        spinner.setAdapter(new SpinnerAdapter2(getActivity(), (List) spares));

        view.findViewById(R.id.spare_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralMasterModel spare = (GeneralMasterModel) spinner.getSelectedItem();
                if (spare == null) {
                    Toast.makeText(getActivity(), R.string.clist_no_spare, Toast.LENGTH_SHORT).show();
                    return;
                }
                ProductItem item = stockOf(spare.getMasterCode());
                item.setStock(item.getStock() - 1);
                if (callback != null) {
                    callback.onOkClicked(spare.getMasterCode(), spare.getFieldValue(), text(oldSrNo), text(newSrNo),
                            text(oldPass), text(newPass), text(remarks), text(oldGrepNo), text(newGrepNo), item,
                            spare.getIsSerialNo());
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * The spare's entry in the screen's stock list; a spare seen for the first time starts with
     * one unit.
     */
    public static ProductItem stockOf(String productCode) {
        for (ProductItem item : ComplaintProcessActivity.productItems) {
            if (item.getProductCode().equals(productCode)) {
                return item;
            }
        }
        ProductItem item = new ProductItem();
        item.setProductCode(productCode);
        item.setStock(1);
        ComplaintProcessActivity.productItems.add(item);
        return item;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
