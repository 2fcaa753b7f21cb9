/*
 * Sends a text message through the default SmsManager, splitting it into parts when it is too long
 * for one SMS, and attaches broadcast PendingIntents for the sent and delivered actions. Before
 * sending, it registers SmsReceiver instances for both actions on the given context, so the send
 * and delivery results come back as broadcasts to those receivers. Any exception during splitting,
 * registration or sending is caught and logged rather than thrown to the caller.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import in.galtetro.servicesupport.brodacast.SmsReceiver;

import java.util.ArrayList;

public class SmsSender {
    /**
     * Action strings shared by the PendingIntents and the IntentFilters below; both sides must use
     * the same value for a result broadcast to reach SmsReceiver.
     */
    public static String SENT = "SMS_SENT";
    public static String DELIVERED = "SMS_DELIVERED";
    private static boolean receiversRegistered = false;
    public static void sendSms(String DestinationPhoneNumber, String Message, Context context){
        try {
            SmsManager smsManager = SmsManager.getDefault();
            
            ArrayList<String> parts = smsManager.divideMessage(Message);
            int messageCount = parts.size();

            // FLAG_IMMUTABLE is required from API 31 (S) onward, and older versions get no flags.
            // Both intents use request code 0, so they differ only by action.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE :0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED),  Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_IMMUTABLE);

            // From API 33 (TIRAMISU), registering a receiver for app broadcasts must state whether
            // it is exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            synchronized (SmsSender.class) {
            if (!receiversRegistered) {
            Context appContext = context.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(new SmsReceiver(), new IntentFilter(DELIVERED), Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(new SmsReceiver(), new IntentFilter(DELIVERED));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(new SmsReceiver(), new IntentFilter(SENT),Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(new SmsReceiver(), new IntentFilter(SENT));
            }
            receiversRegistered = true;
            }
            }


            // A single part goes through sendTextMessage. For several parts,
            // sendMultipartTextMessage expects one sent and one delivered intent per part, so the
            // same two PendingIntents are repeated. For example, three parts give two lists of
            // three identical entries.
            if (messageCount == 1) {
                smsManager.sendTextMessage(DestinationPhoneNumber, null, parts.get(0), sentPI, deliveredPI);
            }else{
                ArrayList<PendingIntent> sentPendingIntentlist = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> deliveredPendingIntentlist = new ArrayList<PendingIntent>();
                for(int n = 0;n<parts.size();n++){
                    sentPendingIntentlist.add(n,sentPI);
                    deliveredPendingIntentlist.add(n,deliveredPI);
                }
                smsManager.sendMultipartTextMessage(DestinationPhoneNumber, null, parts, sentPendingIntentlist, deliveredPendingIntentlist);;
            }
        }catch (Exception e){
            Log.d("SMS failed", String.valueOf(e.getMessage()));
        }
    }

}
