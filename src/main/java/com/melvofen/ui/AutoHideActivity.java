package com.melvofen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.melvofen.ui.fullscreen.SystemUiController;

/**
 * Full-screen activity that calls hide shortly after creation and again a few seconds
 * after the overlay becomes visible.
 */
public abstract class AutoHideActivity extends Activity {

    SystemUiController overlayController;
    Handler handler = new Handler();
    Runnable hideRunnable = new HideOverlayTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overlayController = SystemUiController.create(this, getOverlayView());
        overlayController.setup();
        overlayController.setListener(new OverlayStateListener(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // First hide runs 100 ms after creation completes.
        postHideDelayed(100);
    }

    final void postHideDelayed(int delayMillis) {
        // Removing first keeps at most one pending task, so repeated calls restart the delay
        // rather than stack.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delayMillis);
    }

    protected abstract View getOverlayView();

}
