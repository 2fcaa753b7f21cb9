/*
 * Whenever this receiver gets a broadcast, it asks PermissionDialogs to start the location
 * service, passing null as the second argument.
 */
package in.galtetro.servicesupport.brodacast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PermissionDialogs;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PermissionDialogs.startLocationService(context,null);
    }
}
