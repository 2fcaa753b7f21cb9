/*
 * A Toast whose content is inflated from toast_layout, with the message written into its
 * toast_text view by showMessage.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.galtetro.servicesupport.R;

public class CustomToast extends Toast {
    public Context context;
    public CustomToast(Context context) {
        super(context);
        this.context = context;
    }

    public void showMessage(String message){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.toast_layout, null);
        }
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(message);
        // Only sets the content view; the toast appears once the caller calls show().
        setView(view);
    }
    @Override
    public void setView(View view) {
        super.setView(view);
    }
}
