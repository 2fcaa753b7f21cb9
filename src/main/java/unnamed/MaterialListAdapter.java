/*
 * Rows of the inventory screens: a tick box, product, serial number, type, the party (and user)
 * it comes from, the quantity and an editable received quantity. Ticking writes the row's
 * select flag and editing writes its receivedQty, so the fragments read the choice back from
 * the list. Acceptance calls the list items, stock management materials: one list, two names.
 * The list is kept by reference and redrawn on every set.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.Material;

import java.util.ArrayList;
import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.MaterialHolder> {
    private List<Material> materials = new ArrayList<>();

    public List<Material> getItems() {
        return materials;
    }

    public void setItems(List<Material> materials) {
        this.materials = materials;
        notifyDataSetChanged();
    }

    public List<Material> getMaterials() {
        return getItems();
    }

    public void setMaterials(List<Material> materials) {
        setItems(materials);
    }

    @Override
    public MaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaterialHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_material, parent, false));
    }

    @Override
    public void onBindViewHolder(MaterialHolder holder, int position) {
        Material m = materials.get(position);
        holder.material = null;
        holder.product.setText(m.getProductName());
        holder.serialNo.setText(m.getSrNo());
        holder.type.setText(m.getType());
        holder.party.setText(TextUtils.isEmpty(m.getFromUser()) ? m.getFromParty()
                : m.getFromParty() + " / " + m.getFromUser());
        holder.qty.setText(String.valueOf(m.getQty()));
        holder.receivedQty.setText(String.valueOf(m.getReceivedQty()));
        holder.check.setChecked(m.isSelect());
        holder.material = m;
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public class MaterialHolder extends RecyclerView.ViewHolder {
        public CheckBox check;
        public TextView product, serialNo, type, party, qty;
        public EditText receivedQty;
        /**
         * The row's material; null while binding so the listeners ignore the rebinding's own
         * writes.
         */
        Material material;

        public MaterialHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.material_check);
            product = itemView.findViewById(R.id.material_product);
            serialNo = itemView.findViewById(R.id.material_srno);
            type = itemView.findViewById(R.id.material_type);
            party = itemView.findViewById(R.id.material_party);
            qty = itemView.findViewById(R.id.material_qty);
            receivedQty = itemView.findViewById(R.id.material_received_qty);
            check.setOnCheckedChangeListener((button, checked) -> {
                if (material != null) {
                    material.setSelect(checked);
                }
            });
            receivedQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (material != null) {
                        try {
                            material.setReceivedQty(Integer.parseInt(s.toString().trim()));
                        } catch (NumberFormatException e) {
                            material.setReceivedQty(0);
                        }
                    }
                }
            });
        }
    }
}
