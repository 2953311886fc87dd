/*
 * Fills the friends count label of FriendsFragment from a CountsRoot result, in the shown user's
 * avatar color. A failed request leaves the label as it was.
 */
package com.melvofen.ui.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.user.counts.CountsRoot;
import com.melvofen.utils.ModelUtils;

/**
 * Listens to the friends count request and updates the UI accordingly.
 */
final class FriendsCountListener implements RequestListener {

    final FriendsFragment owner;

    FriendsCountListener(FriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object result) {
        CountsRoot counts = (CountsRoot) result;
        // The total friends count is concatenated with a string resource, for example 12 followed
        // directly by that resource text.
        owner.friendsCountTextView.setText(
                counts.getCounts().getFriends().getAll() + owner.getResources().getString(R.string.section_action_reference));
        owner.friendsCountTextView.setTextColor(ModelUtils.getAvatarColor(owner.userReference));
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // noop
    }

}
