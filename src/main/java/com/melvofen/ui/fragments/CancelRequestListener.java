package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.CancelInvitationClickListener;

/**
 * Cancel button for an outgoing friend request. It runs the inherited cancel action, then calls
 * finish() on the owner's activity.
 */
final class CancelRequestListener extends CancelInvitationClickListener {

    final UserProfileFragment owner;

    CancelRequestListener(UserProfileFragment owner, Activity activity, UserReference friend) {
        super(activity, friend);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        owner.getActivity().finish();
    }

}
