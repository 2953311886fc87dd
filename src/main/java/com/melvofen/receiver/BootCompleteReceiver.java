/*
 * On boot, marks polling as active and asks PollingScheduler to schedule polling if the device is
 * connected. Only when that call returns false are three extra alarms set.
 */
package com.melvofen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvofen.polling.PollingScheduler;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PollingScheduler.setPollingActive(context);

        if (!PollingScheduler.scheduleIfConnected(context)) {
            // try again in 5, 10 and 60 seconds
            PollingScheduler.scheduleAlarm(context, 5000);
            PollingScheduler.scheduleAlarm(context, 10 * 1000);
            PollingScheduler.scheduleAlarm(context, 60 * 1000);
        }
    }
}
