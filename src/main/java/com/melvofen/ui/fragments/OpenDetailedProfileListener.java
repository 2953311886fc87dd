/*
 * Opens DetailedProfileActivity for the friend of the header fragment's item, passing that friend
 * as the "userReference" extra; both the avatar image and the about text use it.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.DetailedProfileActivity;

final class OpenDetailedProfileListener implements View.OnClickListener {
	final FriendProfileHeaderFragment fragment;

	OpenDetailedProfileListener(FriendProfileHeaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(fragment.getActivity(), DetailedProfileActivity.class);
		intent.putExtra("userReference", fragment.item.getFriend());
		fragment.startActivity(intent);
	}
}
