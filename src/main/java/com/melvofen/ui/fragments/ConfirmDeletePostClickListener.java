/*
 * Handles the delete button of the post-deletion dialog. It reads the post from the dialog
 * fragment's arguments and sends a delete request for its id through the host activity's spice
 * manager. Along with it goes a list of refresh requests for the stream, the author's activities
 * and, for media posts, the author's media. DeletePostCallback receives the outcome of the delete
 * request.
 */
package com.melvofen.ui.fragments;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.melvofen.model.items.Item;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ActivitiesRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.DeletePostRequest;
import com.melvofen.robospice.retrofit.requests.MediaRequest;
import com.melvofen.robospice.retrofit.requests.StreamRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

final class ConfirmDeletePostClickListener implements DialogInterface.OnClickListener {
    final DeletePostDialogFragment fragment;

    ConfirmDeletePostClickListener(DeletePostDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = this.fragment.getActivity();
        // The host activity must be an InAppNotificationActivity, or this cast throws
        // ClassCastException.
        ApiSpiceManager spiceManager = ((InAppNotificationActivity) activity).getSpiceManager();
        // The "item" key is the one DeletePostDialogFragment.showDeleteDialog writes into the
        // arguments Bundle.
        Item item = (Item) this.fragment.getArguments().getParcelable("item");
        // Follow-up requests for the views that show the deleted post: two are always added, and a
        // third is added for media.
        List<BaseRequest> requests = new ArrayList<BaseRequest>();
        requests.add(new StreamRequest(activity));
        requests.add(new ActivitiesRequest(activity, item.getAuthor()));
        if (ModelUtils.isMedia(item)) {
            requests.add(new MediaRequest(activity, item.getAuthor()));
        }

        // The delete request and its callback are passed first, and the refresh requests follow as
        // an array sized exactly to the list.
        spiceManager.fetchAll(new DeletePostRequest(activity, item.getId()), new DeletePostCallback(this, activity, item), requests.toArray(new BaseRequest[requests.size()]));
    }
}
