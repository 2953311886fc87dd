package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;

/**
 * Refuse button for an incoming friend request. It runs the inherited refuse action, then calls
 * finish() on the owner's activity.
 */
final class RefuseRequestListener extends com.melvofen.ui.invite.RefuseInvitationClickListener {

    final UserProfileFragment owner;

    RefuseRequestListener(UserProfileFragment owner, Activity activity, UserReference friend) {
        super(activity, friend);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        owner.getActivity().finish();
    }

}
