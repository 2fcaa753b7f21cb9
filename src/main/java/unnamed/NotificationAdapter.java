/*
 * Lists the stored push notifications (NotificationFragment), one row each with its title, message
 * and date, in the order it is given.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
  public List<Notification> notifications;
  public Context context;

  public NotificationAdapter(List<Notification> notifications, Context context) {
    this.notifications = notifications;
    this.context = context;
  }

  @Override
  public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
    return new NotificationViewHolder(view);
  }

  @Override
  public void onBindViewHolder(NotificationViewHolder holder, int position) {
    Notification notification = notifications.get(position);
    holder.titleView.setText(notification.getTitle());
    holder.messageView.setText(notification.getMessage());
    holder.dateView.setText(notification.getDate());
  }

  @Override
  public int getItemCount() {
    return notifications.size();
  }

  public static class NotificationViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView messageView;
    public TextView dateView;

    public NotificationViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.notification_title);
      messageView = itemView.findViewById(R.id.notification_message);
      dateView = itemView.findViewById(R.id.notification_date);
    }
  }
}
