/*
 * Applies the friend profile response to FriendProfileHeaderFragment: it shows the user's about
 * text or hides the view, and shows a short toast if the request fails.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.user.User;
import org.apache.commons.lang3.StringUtils;

final class ProfileLoadCallback implements RequestListener {
	final FriendProfileHeaderFragment fragment;

	ProfileLoadCallback(FriendProfileHeaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(Object result) {
		final User user = (User) result;
		// Both callbacks check isAdded because the response can arrive after the fragment has left
		// its activity, when its views and getActivity() can no longer be used.
		if (fragment.isAdded()) {
			final String about = user.getAbout();
			// isNotBlank is false for null, empty or whitespace-only text such as "  ".
			if (StringUtils.isNotBlank(about)) {
				fragment.aboutTextView.setText(about);
			} else {
				// When the about text is blank, the about view is hidden rather
				// than left empty.
				fragment.aboutTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		if (fragment.isAdded()) {
			Toast.makeText(fragment.getActivity(), R.string.get_profile_failed_toast, Toast.LENGTH_SHORT).show();
		}
	}
}
