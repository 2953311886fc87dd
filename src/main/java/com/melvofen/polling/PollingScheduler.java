/*
 * Starts notification polling only when the active network is Wi-Fi or mobile. It can start
 * NotificationsService directly, or set a one-shot wall-clock alarm that broadcasts to
 * PollAlarmReceiver 3000 ms later. Both entry points share getNetworkType, whose no-network value
 * matches neither case, so they report false without doing anything. setPollingActive separately
 * records a pollingActive flag in the default shared preferences. The class keeps no state of its
 * own.
 */
package com.melvofen.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.melvofen.receiver.PollAlarmReceiver;
import com.melvofen.services.notifications.NotificationsService;

public final class PollingScheduler {

   /**
    * Returns true only when a Wi-Fi or mobile network is active and the service start was
    * requested; any other type, or no network at all, returns false and starts nothing.
    */
   public static boolean startNotificationsService(Context context) {
      boolean connected = false;
      switch (getNetworkType(context)) {
         case ConnectivityManager.TYPE_WIFI:
         case ConnectivityManager.TYPE_MOBILE:
            connected = true;
            context.startService(new Intent(context, NotificationsService.class));
            break;
      }
      return connected;
   }

   /**
    * RTC alarms use wall-clock time and do not wake the device; for example, a delay of 3000 fires
    * three seconds after the current time.
    */
   public static void scheduleAlarm(Context context, long delayMillis) {
      long wakeUpTime = System.currentTimeMillis();
      // The request code is the trigger time cut to int, so alarms for different times get
      // separate PendingIntents instead of replacing one another.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)(wakeUpTime + delayMillis),
            new Intent(context, PollAlarmReceiver.class), 0);

      AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
      alarmManager.set(AlarmManager.RTC, wakeUpTime + delayMillis, pendingIntent);
      new StringBuilder("Alarm set after ").append(delayMillis).append(" ms...");
   }

   /**
    * Uses the same network test as startNotificationsService but sets the alarm 3000 ms ahead
    * instead; connected starts true and only the default branch clears it.
    */
   public static boolean scheduleIfConnected(Context context) {
      boolean connected = true;
      switch (getNetworkType(context)) {
         case ConnectivityManager.TYPE_WIFI:
            scheduleAlarm(context, 3000L);
            break;
         case ConnectivityManager.TYPE_MOBILE:
            scheduleAlarm(context, 3000L);
            break;
         default:
            connected = false;
            break;
      }
      return connected;
   }

   private static int getNetworkType(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo != null) {
         return networkInfo.getType();
      }
      // Integer.MIN_VALUE stands for no active network; it equals no ConnectivityManager type
      // constant, so callers take their false path.
      return Integer.MIN_VALUE;
   }

   public static void setPollingActive(Context context) {
      SharedPreferences.Editor editor =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
      editor.putBoolean("pollingActive", true);
      // commit writes synchronously, so the flag is persisted by the time this method returns.
      editor.commit();

      SharedPreferences sharedPrefs =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
      new StringBuilder("Set polling active=").append(sharedPrefs.getBoolean("pollingActive", true));
   }
}
