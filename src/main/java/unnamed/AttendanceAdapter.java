/*
 * The employees' attendance of the day picked in ViewAttendanceFragment: name, in time and out
 * time. setItems switches between the full list and the search result.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.Attedance;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {
    public List<Attedance> items;

    public AttendanceAdapter(List<Attedance> items) {
        this.items = items;
    }

    public void setItems(List<Attedance> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance, parent, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, int position) {
        Attedance attendance = items.get(position);
        holder.nameView.setText(attendance.getEmployeeName());
        holder.inTimeView.setText(attendance.getInTime() != null ? attendance.getInTime() : "-");
        holder.outTimeView.setText(attendance.getOutTime() != null ? attendance.getOutTime() : "-");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, inTimeView, outTimeView;

        public AttendanceViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.attendance_name);
            inTimeView = view.findViewById(R.id.attendance_in_time);
            outTimeView = view.findViewById(R.id.attendance_out_time);
        }
    }
}
