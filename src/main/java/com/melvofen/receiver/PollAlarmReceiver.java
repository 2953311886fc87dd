/*
 * Handles one polling alarm tick. It loads the tick state from default shared preferences and
 * measures total device traffic since the last accepted tick. From that it decides whether to
 * start the notifications service, then saves the state back and reschedules. A tick is dropped
 * when polling is inactive or when it comes under 3 seconds after the last saved tick. A dropped
 * tick saves nothing and schedules nothing.
 */
package com.melvofen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.preference.PreferenceManager;

import com.melvofen.polling.PollingScheduler;

public class PollAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // On a first run the zero defaults make now minus lastFetch huge, so the first accepted
        // tick always qualifies as a scheduled fetch.
        long lastTraffic = preferences.getLong("lastTraffic", 0);
        long lastFetch = preferences.getLong("lastFetchTime", 0);
        long lastTick = preferences.getLong("lastTickTime", 0);
        long lastTrafficTime = preferences.getLong("lastTrafficTime", 0);
        boolean active = preferences.getBoolean("pollingActive", true);

        String.format("Loaded state: traf=%s, fetchAt=%s, tickAt=%s, trafAt=%s, active=%s", lastTraffic, lastFetch, lastTick, lastTrafficTime, active);

        if (active) {
            long rxBytes = TrafficStats.getTotalRxBytes();
            // Sums received and sent bytes, so the difference computed below covers both
            // directions despite its name.
            long traffic = rxBytes + TrafficStats.getTotalTxBytes();
            long now = System.currentTimeMillis();

            // skip ticks that come less than 3 seconds after the previous one
            if (now - lastTick >= 3000) {
                // Measured against the total saved by the previous accepted tick; a zero or
                // negative difference counts as no traffic.
                long txDiff = traffic - lastTraffic;
                boolean didTraffic = txDiff > 0;

                try {
                    new StringBuilder().append(now / 1000).append(":").append(lastTick / 1000).append(":").append(lastFetch / 1000);

                    // ignore traffic of 30 bytes or less
                    if (txDiff > 30) {
                        new StringBuilder("Detected network traffic: ").append(txDiff).append(" bytes");
                        lastTrafficTime = now;
                    } else if (didTraffic) {
                        new StringBuilder("Ignoring network traffic: ").append(txDiff).append(" bytes");
                    }

                    // Example: with the last fetch 40 s ago and traffic seen 5 s ago, a
                    // traffic-based fetch starts. With no traffic in the last 17 s, the fetch
                    // waits until more than 177 s have passed since the last fetch.
                    boolean scheduledFetch = (now - lastFetch) > 177 * 1000;
                    boolean trafficBasedFetch = (now - lastFetch) > 30 * 1000 && (now - lastTrafficTime) < 17 * 1000;

                    boolean shouldFetch = trafficBasedFetch || scheduledFetch;

                    if (shouldFetch) {
                        // lastFetch moves only when the service start reports success, so a failed
                        // start is retried on the next accepted tick.
                        if (PollingScheduler.startNotificationsService(context)) {
                            lastFetch = now;
                        }
                    }
                } finally {
                    // Runs in finally, so the state is saved and the next alarm scheduled even if
                    // the fetch logic throws. The current traffic total is always stored as the
                    // baseline for the next difference.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("lastTraffic", traffic);
                    editor.putLong("lastFetchTime", lastFetch);
                    editor.putLong("lastTickTime", now);
                    editor.putLong("lastTrafficTime", lastTrafficTime);
                    editor.commit();
                    String.format("Saved state: traf=%s, fetchAt=%s, tickAt=%s, trafAt=%s", traffic, lastFetch, now, lastTrafficTime);
                    // Ticks stopped by the inactive or 3-second checks never reach this call, so
                    // they neither save state nor reschedule.
                    PollingScheduler.scheduleIfConnected(context); // reschedule the next alarm
                }
            }
        }
    }
}
