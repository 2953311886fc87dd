package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.RefuseInvitationClickListener;

/**
 * Refuse button for an incoming friend request. It runs the inherited refuse action, then calls
 * finish() on the owner's D.
 */
final class RefuseRequestListener extends RefuseInvitationClickListener {

    final UserProfileFragment owner;

    RefuseRequestListener(UserProfileFragment owner, Activity activity, UserReference friend) {
        super(activity, friend);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        owner.D.finish();
    }

}
