/*
 * Refuses an incoming friend request through the inherited invitation handler, then finishes the
 * header fragment's activity to close the profile screen.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;

final class RefuseFriendClickListener extends com.melvofen.ui.invite.RefuseInvitationClickListener {
	final FriendProfileHeaderFragment fragment;

	RefuseFriendClickListener(FriendProfileHeaderFragment fragment, Activity activity, UserReference invitee) {
		super(activity, invitee);
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		fragment.getActivity().finish();
	}
}
