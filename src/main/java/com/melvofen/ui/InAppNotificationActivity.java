/*
 * Base activity that keeps the shared spice manager started while it is visible and dismisses the
 * in-app notification it was launched from.
 */
package com.melvofen.ui;

import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.services.notifications.InAppNotification;

public abstract class InAppNotificationActivity extends android.support.v7.app.AppCompatActivity {

    protected ApiSpiceManager spiceManager = ApiSpiceManager.getInstance(this);

    @Override
    public void onStart() {
        // The manager is started before super.onStart, so fragments, which the super call starts,
        // can already issue requests.
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }

        // The launch intent keeps this extra, so the dismiss service is started on every start of
        // the activity, not only the first.
        InAppNotification pendingNotification = (InAppNotification) getIntent()
                .getParcelableExtra("com.melvofen.services.notification");
        if (pendingNotification != null) {
            startService(pendingNotification.createDismissIntent(this));
        }

        super.onStart();
    }

    @Override
    public void onResume() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    public final ApiSpiceManager getSpiceManager() {
        return spiceManager;
    }
}
