package com.melvofen.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.converter.GsonConverter;

public final class AppUtils {

   /**
    * The setting "melvofen.server" (a system property, e.g. http://127.0.0.1:8080) points every host
    * the app talks to at one server; unset, the given URL stays as it is.
    */
   public static String serverUrl(String url) {
      String server = System.getProperty("melvofen.server");
      return server == null ? url : server + url.replaceFirst("^https?://[^/]+", "");
   }

   /**
    * Convenience method to throw an exception if expression is true
    * @param expression An exception is thrown if the expression is true
    * @param format The exception message
    * @param args Objects that will be formatted into the exception message
    */
   public static void throwIfTrue(boolean expression, String format, Object... args) {
      if (expression) {
         // The message comes from String.format, so args must match the placeholders in format.
         throw new RuntimeException(String.format(format, args));
      }
   }

   /**
    * One date pattern for Date, Timestamp and java.sql.Date.
    */
   public static GsonConverter createGsonConverter() {
      Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

      return new GsonConverter(gson);
   }

   public static String getAppVersion(Context context) {
      PackageManager packageManager = context.getPackageManager();
      String packageName = context.getPackageName();
      // Returned unchanged if the package lookup fails.
      String versionName = "unknown";
      try {
         versionName = packageManager.getPackageInfo(packageName, 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         // do nothing
      }
      return versionName;
   }

   public static void setViewBackground(View view, Drawable drawable) {
      // setBackground exists only from API 16; older devices need setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         view.setBackground(drawable);
      } else {
         view.setBackgroundDrawable(drawable);
      }
   }

   /**
    * The level marks direction: a higher level runs forward, a lower one runs backward, and an
    * equal level starts nothing.
    */
   public static void setTransitionLevel(TransitionDrawable transitionDrawable, int duration, int level) {
      // no animation while the drawable is not visible
      if (!transitionDrawable.isVisible()) {
         duration = 0;
      }

      // Depending on if we transition forward or backwards, call the
      // appropriate function.
      if (transitionDrawable.getLevel() < level) {
         transitionDrawable.startTransition(duration);
      } else if (transitionDrawable.getLevel() > level) {
         transitionDrawable.reverseTransition(duration);
      }

      // Remember the level so the next call can tell which way to transition.
      transitionDrawable.setLevel(level);
   }

   public static void showAlertDialog(Context context, String title, String message) {
      // Holo Light is forced regardless of the caller's theme.
      Context contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
      AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
      builder.setTitle(title);
      builder.setMessage(message).setCancelable(true);
      builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
            new CancelClickListener());
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
   }

}
