/*
 * Reacts to the result of a post deletion started by ConfirmDeletePostClickListener. On success it
 * posts one EventBus event keyed to the post's author so that listening screens can reload. On
 * failure it shows a short toast through the stored activity.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.MediaChangedHolder;
import com.melvofen.holders.UserReferenceHolder;
import com.melvofen.model.items.Item;
import com.melvofen.utils.ModelUtils;

import de.greenrobot.event.EventBus;

final class DeletePostCallback implements RequestListener {
    final ConfirmDeletePostClickListener parent;
    final Activity activity;
    final Item item;

    DeletePostCallback(ConfirmDeletePostClickListener parent, Activity activity, Item item) {
        this.parent = parent;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        // Media posts produce only a MediaChangedHolder, because of the early return. Every other
        // post produces a UserReferenceHolder, which ProfileFragment matches against its own user
        // reference before reloading.
        if (ModelUtils.isMedia(this.item)) {
            EventBus.getDefault().post(new MediaChangedHolder(this.item.getAuthor()));
            return;
        }

        EventBus.getDefault().post(new UserReferenceHolder(this.item.getAuthor()));
    }

    @Override
    public final void onRequestFailure(SpiceException exception) {
        // Failure shows a message and does nothing else: no retry and no event.
        Toast.makeText(this.activity, R.string.remove_post_failed_toast, Toast.LENGTH_SHORT).show();
    }
}
