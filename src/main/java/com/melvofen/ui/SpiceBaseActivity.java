/*
 * Gives a plain FragmentActivity the same spice manager lifecycle as InAppNotificationActivity.
 * The shared manager is started before the super call in onStart and onResume when not running,
 * and asked to stop after the super call in onPause and onStop.
 */
package com.melvofen.ui;

import com.melvofen.robospice.retrofit.ApiSpiceManager;

/**
 * This abstract class takes care of instantiating the spice manager and starting and stopping it with the activity.
 */
public abstract class SpiceBaseActivity extends android.support.v4.app.FragmentActivity {

    private static final String TAG = SpiceBaseActivity.class.getName();

    protected ApiSpiceManager spiceManager = ApiSpiceManager.getInstance(this);

    @Override
    public void onStart() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
        super.onStart();

    }

    @Override
    public void onResume() {
        // This check is repeated here so that returning from a pause, which calls shouldStop,
        // starts the manager again if it is no longer running.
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
}
