/*
 * On every connectivity-change broadcast, asks PollingScheduler to schedule polling if the device
 * is connected; the boolean it returns is not used here.
 */
package com.melvofen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvofen.polling.PollingScheduler;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PollingScheduler.scheduleIfConnected(context);
    }
}
