/*
 * Connects Android broadcasts to an UpdatesReceiver: each broadcast this registered receiver gets
 * is passed unchanged to that receiver's onIntent.
 */
package com.cyrarix.sdk.monitors.performance.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IntentForwarder extends BroadcastReceiver {
    public final UpdatesReceiver updatesReceiver;

    public IntentForwarder(UpdatesReceiver updatesReceiver) {
        this.updatesReceiver = updatesReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updatesReceiver.onIntent(intent);
    }
}
