/*
 * Schedules the overlay hide three seconds after the overlay turns visible. Since postHideDelayed
 * first removes any pending hide, each showing restarts the timer.
 */
package com.melvofen.ui;

import android.annotation.TargetApi;

import com.melvofen.ui.fullscreen.VisibilityListener;

final class OverlayStateListener implements VisibilityListener {
    final AutoHideActivity activity;

    OverlayStateListener(final AutoHideActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(13)
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            activity.postHideDelayed(3000);
        }
    }
}
