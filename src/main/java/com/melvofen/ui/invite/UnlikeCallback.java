/*
 * Mirrors LikeCallback for unlike requests: both outcomes reattach the toggle listener, and a
 * failure first shows a toast.
 */
package com.melvofen.ui.invite;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;

final class UnlikeCallback implements RequestListener
{
    final LikeToggleClickListener listener;
    final View view;

    UnlikeCallback(LikeToggleClickListener toggleListener, View view) {
        listener = toggleListener;
        this.view = view;
    }

    @Override
	public final void onRequestSuccess(Object response) {
        view.setOnClickListener(listener);
    }

    @Override
	public final void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(listener.activityRef.get(), R.string.unlike_failed_toast, Toast.LENGTH_LONG).show();
        // Reverts the unlike shown at click time by passing the liked state from
        // ModelUtils.likeItem to onUnliked.
        listener.onUnliked(ModelUtils.likeItem(listener.item));
        view.setOnClickListener(listener);
    }
}
