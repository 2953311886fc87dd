package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.AcceptInvitationClickListener;

/**
 * Accept button for an incoming friend request. It runs the inherited accept action, then calls
 * finish() on the owner's activity.
 */
final class AcceptRequestListener extends AcceptInvitationClickListener {

    final UserProfileFragment owner;

    AcceptRequestListener(UserProfileFragment owner, Activity activity, UserReference friend) {
        super(activity, friend);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        owner.getActivity().finish();
    }

}
