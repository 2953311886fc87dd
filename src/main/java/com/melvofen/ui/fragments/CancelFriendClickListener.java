/*
 * Cancels an outgoing friend request through the inherited invitation handler, then closes the
 * friend profile screen by finishing the header fragment's activity.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.CancelInvitationClickListener;

final class CancelFriendClickListener extends CancelInvitationClickListener {
	final FriendProfileHeaderFragment fragment;

	CancelFriendClickListener(FriendProfileHeaderFragment fragment, Activity activity, UserReference inviter) {
		super(activity, inviter);
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The screen closes only after the inherited handling has returned.
		fragment.getActivity().finish();
	}
}
