package com.melvofen.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.c.a.e;
import com.octo.android.robospice.e.a.c_2;
import com.melvofen.R;
import com.melvofen.model.user.User;
import org.a.a.b.b_2;

final class ProfileLoadCallback implements c_2 {
	final FriendProfileHeaderFragment fragment;

	ProfileLoadCallback(FriendProfileHeaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(Object result) {
		final User user = (User) result;
		// The response can arrive after the fragment is detached. In that case its views and
		// activity are left untouched.
		if (fragment.isAdded()) {
			final String about = user.getAbout();
			if (b_2.d(about)) {
				fragment.aboutTextView.setText(about);
			} else {
				// When the b_2.d check on the about text fails, the about view is hidden rather
				// than left empty.
				fragment.aboutTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void a(e spiceException) {
		if (fragment.isAdded()) {
			Toast.makeText(fragment.getActivity(), R.string.get_profile_failed_toast, Toast.LENGTH_SHORT).show();
		}
	}
}
