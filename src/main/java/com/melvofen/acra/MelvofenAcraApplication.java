/*
 * Extends the base application's startup with crash reporting: after the parent sets up Picasso,
 * ACRA is initialised from the class annotation. Its form URI is then passed through
 * AppUtils.serverUrl, so the server override also applies to crash reports.
 */
package com.melvofen.acra;

import com.melvofen.R;
import com.melvofen.utils.AppUtils;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
      resToastText = R.string.crash_toast, formKey = "",
      formUriBasicAuthLogin = "CRASH_REPORT_KEY_PLACEHOLDER", formUriBasicAuthPassword = "CRASH_REPORT_SECRET_PLACEHOLDER",
      formUri = "https://api.crashreports.example/v1/crashreport", httpMethod = HttpSender.Method.PUT, reportType = HttpSender.Type.JSON,
      mode = ReportingInteractionMode.TOAST)
public class MelvofenAcraApplication extends BaseApplication {
   @Override
   public void onCreate() {
      super.onCreate();
      ACRA.init(this);
      // This must follow ACRA.init, because it reads and rewrites the configuration that init
      // builds from the annotation.
      ACRA.getConfig().setFormUri(AppUtils.serverUrl(ACRA.getConfig().formUri()));
   }
}
