/*
 * The machines queued on the add-installation screen (InstallationAddActivity): each row shows the
 * machine type's name (tbl_general_master machine_type, by product code), the serial number and
 * the machine photo when one was taken.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.installationDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstallationDetailAdapter extends RecyclerView.Adapter<InstallationDetailAdapter.ViewHolder> {
    public List<installationDetail> details;
    public Context context;
    public FrameLayout progressLayout;
    public HashMap<String, String> productNames = new HashMap<>();

    public InstallationDetailAdapter(List<installationDetail> details, Context context, FrameLayout progressLayout) {
        this.details = details;
        this.context = context;
        this.progressLayout = progressLayout;
        ArrayList<HashMap<String, String>> machineTypes = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'machine_type'");
        if (machineTypes != null) {
            for (HashMap<String, String> row : machineTypes) {
                productNames.put(row.get("master_code"), row.get("field_value"));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_installation_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        installationDetail detail = details.get(position);
        String name = productNames.get(detail.getProductCode());
        holder.productName.setText(name != null ? name : detail.getProductCode());
        holder.serialNo.setText(context.getString(R.string.inst_serial_label, detail.getSrNo()));
        if (!TextUtils.isEmpty(detail.getImage())) {
            Glide.with(context).load(detail.getImage()).placeholder(R.drawable.ic_image_placeholder).into(holder.machineImage);
        } else {
            holder.machineImage.setImageResource(R.drawable.ic_image_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public TextView serialNo;
        public ImageView machineImage;

        public ViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.detail_product_name);
            serialNo = itemView.findViewById(R.id.detail_serial_no);
            machineImage = itemView.findViewById(R.id.detail_machine_image);
        }
    }
}
