/*
 * Sets the media section's counter to images plus videos from a CountsRoot result, followed by a
 * string resource. A failure leaves the counter unchanged.
 */
package com.melvofen.ui.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.user.counts.CountsRoot;

/**
 * Listens to the result counts request and updates the media counter (images plus videos).
 */
final class MediaCountListener implements RequestListener {

    final MediaSectionFragment owner;

    MediaCountListener(MediaSectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object result) {
        CountsRoot counts = (CountsRoot) result;
        // For example, 3 images and 2 videos give 5, shown as 5 directly followed by the resource
        // text.
        int mediaCount = counts.getCounts().getMedia().getImages() + counts.getCounts().getMedia().getVideos();
        owner.countView.setText(
                mediaCount + owner.getResources().getString(R.string.section_action_reference));
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // noop
    }

}
