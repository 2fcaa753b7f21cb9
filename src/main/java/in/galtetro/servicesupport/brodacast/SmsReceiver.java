/*
 * Reads incoming SMS broadcasts part by part, keeps only the digits of each message body and
 * passes them to a static callback. This happens only when the sender address contains a fixed
 * marker.
 */
package in.galtetro.servicesupport.brodacast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import unnamed.SmsCallback;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Shared by every instance and must be set before an SMS arrives. While it is null, the call
     * below throws and the exception is only printed.
     */
    public static SmsCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] pdus = null;
        SmsMessage msg = null;
        try {
            // Missing extras or a missing "pdus" entry throw here; the outer catch swallows the
            // exception and nothing is delivered.
            pdus = (Object[]) intent.getExtras().get("pdus");
            Bundle bundle = intent.getExtras();
            for (int i = 0; i < pdus.length; i++) {
                // From API 23 the PDU is decoded with the "format" extra that comes with the
                // broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String format = bundle.getString("format");
                    msg = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                } else {
                    msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                String senderNum = msg.getDisplayOriginatingAddress();
                String message = msg.getDisplayMessageBody();
                Log.i("SmsReceiver", "senderNum: " + senderNum);
                String msg_str = "";
                try {
                    // Removes every run of non-digits, e.g. "Code: 48-21" gives "4821". A null
                    // body throws, and msg_str stays empty.
                    msg_str = message.replaceAll("\\D+", "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Checked once per PDU, so a message split into several parts triggers one
                    // callback for each part.
                    if (senderNum.contains("EIPL")) {
                        callback.onSmsReceived(msg_str);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
