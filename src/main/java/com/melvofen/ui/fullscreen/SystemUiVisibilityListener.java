/*
 * Receives system UI visibility changes for a HoneycombUiController and mirrors them into the
 * controller's state. A change counts as a hide when any bit of the controller's hideMask is set.
 * A hide tells the listener false; any other change re-applies showFlags and tells the listener
 * true. Below API 16 it also hides or shows the action bar and toggles the window's fullscreen
 * flag.
 */
package com.melvofen.ui.fullscreen;

import android.app.ActionBar;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final HoneycombUiController owner;

    SystemUiVisibilityListener(HoneycombUiController controller) {
        this.owner = controller;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        ActionBar actionBar = this.owner.activity.getActionBar();
        // Any overlap counts as hidden. For example, if hideMask includes the low-profile bit and
        // that bit is reported, the hide branch runs even when no other bit is set.
        if ((this.owner.hideMask & visibility) != 0) {
            // Below API 16 the action bar and window fullscreen flag are also handled here; from
            // API 16 on, only the listener and the state field change.
            if (Build.VERSION.SDK_INT < 16) {
                if (actionBar != null) {
                    actionBar.hide();
                }
                this.owner.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            this.owner.listener.onVisibilityChanged(false);
            this.owner.chromeVisible = false;
        } else {
            // Re-applying showFlags keeps the stable, full-screen layout flags in force after the
            // system bars return.
            this.owner.view.setSystemUiVisibility(this.owner.showFlags);
            if (Build.VERSION.SDK_INT < 16) {
                if (actionBar != null) {
                    actionBar.show();
                }
                this.owner.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            this.owner.listener.onVisibilityChanged(true);
            this.owner.chromeVisible = true;
        }
    }
}
