/*
 * Shows one row per leave record from a list of maps and turns stored codes into labels by looking
 * them up in tbl_general_master. onBindViewHolder formats the dates, resolves the type and status
 * labels through queryOne, colors the status button and decides whether the rejection block
 * appears. LeaveViewHolder finds each row's views once. Every bind runs three queries.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.LeaveViewHolder> {
  public Context context;
  /**
   * Holds the row list by reference. Outside changes to it need the matching notify call.
   */
  public List<Map<String, Object>> fromDate;
  public LayoutInflater inflater;
  public DatabaseHelper queryRunner;

  public LeaveAdapter(List<Map<String, Object>> jsonArray, Context context) {
    this.fromDate = jsonArray;
    this.context = context;
    this.inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Typed as DatabaseHelper but holds a GeneralMasterRepository. onBindViewHolder replaces it on
    // every bind.
    queryRunner = new GeneralMasterRepository();
  }


  @Override
  public void onBindViewHolder(LeaveViewHolder holder, int position) {
    Map<String, Object> obj = fromDate.get(position);


    // If this block throws, for example when a key is missing and toString hits null, the
    // exception is swallowed. The date views are cleared first, so a failed date stays empty.
    holder.leaveFromView.setText("");
    holder.leaveToView.setText("");
    try {
      holder.leaveFromView.setText(
          !TextUtils.isEmpty(PermissionDialogs.convertYmdToDmy(obj.get("leaveFrom").toString()))
              ? PermissionDialogs.convertYmdToDmy(obj.get("leaveFrom").toString()) : "");
      holder.leaveToView.setText(
          !TextUtils.isEmpty(PermissionDialogs.convertYmdToDmy(obj.get("leaveTo").toString()))
              ? PermissionDialogs.convertYmdToDmy(obj.get("leaveTo").toString()) : "");
    } catch (Exception e) {
    }
    // single quotes are doubled so the values stay inside the SQL string literals
    String sql = "select field_value from tbl_general_master where master_code = '" + String.valueOf(obj.get("leaveType")).replace("'", "''") + "'" + " and master_type = 'leave_type'";
    HashMap<String, String> masterList = queryRunner.queryOne(sql);
    // An empty or absent label is shown as an empty string.
    holder.leaveTypeView.setText(!TextUtils.isEmpty(masterList.get("field_value")) ? masterList.get("field_value") : "");

    // A null reason leaves the reused holder's previous text in place.
    if (obj.get("leaveReason") != null) {
      holder.leaveReasonView.setText(obj.get("leaveReason").toString());
    }
    sql = "select field_value from tbl_general_master where master_code = '" + String.valueOf(obj.get("leaveStatus")).replace("'", "''") + "'" + " and master_type = 'leave_status'";
    HashMap<String, String> statusName = queryRunner.queryOne(sql);

    // The first letter of the label picks the case. A label starting with A gets the APPROVED
    // color and hides the rejection block, and one starting with R gets REJECT and shows the
    // block. Anything else, including no label, shows the label or "Pending" on the pending color.
    if (statusName.get("field_value") != null && statusName.get("field_value").startsWith("A")) {
      holder.statusButton.setText(!TextUtils.isEmpty(statusName.get("field_value")) ? statusName.get("field_value") : "");
      holder.statusButton.setBackgroundColor(ContextCompat.getColor(context, R.color.APPROVED));
      holder.rejectContainer.setVisibility(View.GONE);
    } else if (statusName.get("field_value") != null && statusName.get("field_value").startsWith("R")) {
      holder.statusButton.setText(!TextUtils.isEmpty(statusName.get("field_value")) ? statusName.get("field_value") : "");
      holder.statusButton.setBackgroundColor(ContextCompat.getColor(context, R.color.REJECT));
      holder.rejectContainer.setVisibility(View.VISIBLE);
    } else {
      holder.statusButton.setText(!TextUtils.isEmpty(statusName.get("field_value")) ? statusName.get("field_value") : "Pending");
      holder.rejectContainer.setVisibility(View.GONE);
      holder.statusButton.setBackgroundColor(ContextCompat.getColor(context, R.color.pending));
    }

    holder.detailCodeView.setText(!TextUtils.isEmpty(obj.get("leaveDetailCode").toString()) ? obj.get("leaveDetailCode").toString() : "");

    // This query matches only when the status label is exactly Pending. Its result overrides the
    // visibility set above, and only the R case fills in the reject reason.
    sql = "select field_value from tbl_general_master where master_code = '" + String.valueOf(obj.get("leaveStatus")).replace("'", "''") + "' " + "and master_type = 'leave_status' and field_value = 'Pending'";
    queryRunner = new GeneralMasterRepository();
    HashMap<String, String> map = queryRunner.queryOne(sql);
    if (map != null && map.size() > 0) {
      holder.rejectContainer.setVisibility(View.GONE);
    } else if (statusName.get("field_value") != null && statusName.get("field_value").startsWith("R")) {
      holder.rejectContainer.setVisibility(View.VISIBLE);
      holder.rejectReasonView.setText(obj.get("rejectReason") != null && !TextUtils.isEmpty(obj.get("rejectReason").toString()) ? obj.get("rejectReason").toString() : "");
    } else {
      holder.rejectContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself. The parent is still passed
    // so that layout params resolve.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_orders, parent, false);


    return new LeaveViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return fromDate.size();
  }

  /**
   * The constructor looks up all views once, so binding only sets text, colors and visibility.
   */
  public class LeaveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView leaveTypeView;
    public TextView leaveReasonView;
    public TextView leaveToView;
    public TextView leaveFromView;
    public Button statusButton;
    public TextView detailCodeView;
    public LinearLayout rejectContainer;
    public TextView rejectReasonView;

    public LeaveViewHolder(View view) {
      super(view);


      rejectContainer = (LinearLayout) view.findViewById(R.id.rejected_status_container);
      rejectReasonView = (TextView) view.findViewById(R.id.rejected_reason);
      leaveFromView = (TextView) view.findViewById(R.id.from_date);
      leaveToView = (TextView) view.findViewById(R.id.to_date);
      leaveTypeView = (TextView) view.findViewById(R.id.leave_type_status);
      leaveReasonView = (TextView) view.findViewById(R.id.leave_reason);
      statusButton = (Button) view.findViewById(R.id.status);
      detailCodeView = (TextView) view.findViewById(R.id.detail_code);

    }

    @Override
    public void onClick(View v) {

    }
  }
}
