/*
 * Handles each refreshed token passed to onNewToken. It logs the token, stores it under the preference key
 * "regId", and passes it to sendTokenToServer. It then builds a "registrationComplete" intent
 * carrying the token in its "token" extra and hands it to LocalBroadcastManager.
 */
package in.galtetro.servicesupport.service;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.PreferenceUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    // Receives the refreshed registration token.
    @Override
    public void onNewToken(String refreshedToken) {
        // The superclass is called first, before the token is saved or sent on.
        super.onNewToken(refreshedToken);

        Log.d("TOkenIS", "Refreshed token SErvice: " + refreshedToken);
        saveRegId(refreshedToken);
        sendTokenToServer(refreshedToken);

        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    public final void sendTokenToServer(String token) {
    }

    public final void saveRegId(String refreshedToken) {
        // Overwrites any earlier value under "regId", so only the latest token is kept.
        PreferenceUtils.putStringPreference(this, "regId", refreshedToken);
    }
}
