/*
 * Shows products in a RecyclerView, with each row given as a map of string fields.
 * onCreateViewHolder inflates a row and finds its image and two text views. onBindViewHolder sets
 * the serial number and looks up a display value for the product code in the general master table.
 * It then loads the row image. A database query runs on every bind.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    /**
     * Each map is read for the keys sr_no, product_code and image. A missing key gives null.
     */
    public ArrayList<HashMap<String, String>> items;
    public LayoutInflater inflater;
    public Context context;

    public ProductListAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = items.get(position);
        holder.serialText.setText(item.get("sr_no"));

        GeneralMasterRepository repository = new GeneralMasterRepository();
        // quotes are doubled so the code stays inside the SQL string literal
        ArrayList<HashMap<String, String>> rows = repository.query("select * from tbl_general_master where master_code = '"
                + String.valueOf(item.get("product_code")).replace("'", "''") + "' order by field_value");
        // Rows are ordered by field_value, so the lowest value is shown. If the query returns
        // null, the text keeps what the recycled holder showed before.
        if (rows != null) {
            holder.valueText.setText(rows.get(0).get("field_value"));
        }

        // Both branches call the loader, so every bind gives the image view a new source, even
        // when there is no image.
        if (!TextUtils.isEmpty(item.get("image"))) {
            PermissionDialogs.loadImageInto(holder.imageView, Uri.parse(item.get("image")).toString(), context);
        } else {
            PermissionDialogs.loadImageInto(holder.imageView, "", context);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView valueText, serialText;
        public CircleImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (CircleImageView) itemView.findViewById(R.id.image);
            valueText = (TextView) itemView.findViewById(R.id.value);
            serialText = (TextView) itemView.findViewById(R.id.sr_no);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // inflate the layout
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parameter named position is really the view type and is not used. With attachToRoot
        // false, the RecyclerView attaches the row itself.
        View parent = inflater.inflate(R.layout.menu_item_row_product, viewGroup, false);
        ViewHolder item = new ViewHolder(parent);
        return item;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
}
