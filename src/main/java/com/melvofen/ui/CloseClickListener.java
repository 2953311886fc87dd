/*
 * Click listener that closes the full-screen image activity by finishing it whenever its view is
 * clicked.
 */
package com.melvofen.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FullscreenImageActivity activity;

    CloseClickListener(FullscreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
