/*
 * Runnable posted on AutoHideActivity's handler that hides the overlay through the activity's
 * controller.
 */
package com.melvofen.ui;

final class HideOverlayTask implements Runnable {
    final AutoHideActivity activity;

    HideOverlayTask(AutoHideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.overlayController.hide();
    }
}
