package com.melvofen.acra;

import com.melvofen.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.sender.HttpSender;

/**
 * Crash reports go out as JSON over HTTP PUT, and the user sees the crash_toast string.
 */
@org.acra.a.a_2(
      B = R.string.crash_toast, i = "",
      k = "CRASH_REPORT_KEY_PLACEHOLDER", l = "CRASH_REPORT_SECRET_PLACEHOLDER",
      j = "https://api.crashreports.example/v1/crashreport", N = HttpSender.Method.PUT, O = HttpSender.Type.JSON,
      q = ReportingInteractionMode.TOAST)
public class MelvofenAcraApplication extends BaseApplication {
   /**
    * ACRA.init runs after super.onCreate(), so a crash during BaseApplication's setup happens
    * before reporting is initialised.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      ACRA.init(this);
   }
}
