/*
 * Accepts a friend invitation through the inherited invitation handler, then closes the friend
 * profile screen by finishing the activity hosting the header fragment.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.AcceptInvitationClickListener;

final class AcceptFriendClickListener extends AcceptInvitationClickListener {
	final FriendProfileHeaderFragment fragment;

	AcceptFriendClickListener(FriendProfileHeaderFragment fragment, Activity activity, UserReference invitee) {
		super(activity, invitee);
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The activity is finished only after the inherited click handling has returned.
		fragment.getActivity().finish();
	}
}
