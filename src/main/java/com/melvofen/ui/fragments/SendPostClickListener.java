/*
 * Sends the written post when the send button is tapped. It chooses a media post or a plain status
 * post and queues refresh requests for the stream and the user's activities along with it.
 */
package com.melvofen.ui.fragments;

import android.view.View;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ActivitiesRequest;
import com.melvofen.robospice.retrofit.requests.MediaPostRequest;
import com.melvofen.robospice.retrofit.requests.MediaRequest;
import com.melvofen.robospice.retrofit.requests.StatusPostRequest;
import com.melvofen.robospice.retrofit.requests.StreamRequest;
import org.apache.commons.lang3.StringUtils;

final class SendPostClickListener implements View.OnClickListener {
	
	final PostDialogFragment fragment;
	final User user;

	SendPostClickListener(PostDialogFragment fragment, User user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		final ApiSpiceManager spiceManager = ApiSpiceManager
				.getInstance(fragment.getActivity());
		// The trimmed text can be empty when only media is attached, because the text watcher
		// allows sending media alone.
		final String status = StringUtils.trim(fragment.statusEditText.getText().toString());
		if (fragment.chosenMedia != null) {
			// With media, the user's media list is also refreshed, and SendPostWithMediaCallback
			// handles the post's outcome.
			spiceManager.fetchAll(new MediaPostRequest(fragment.getActivity(), fragment.chosenMedia, status),
					new SendPostWithMediaCallback(this), new StreamRequest(fragment.getActivity()),
					new ActivitiesRequest(fragment.getActivity(), user), new MediaRequest(fragment.getActivity(), user));
		} else {
			spiceManager.fetchAll(new StatusPostRequest(fragment.getActivity(), status),
					new SendPostCallback(this), new StreamRequest(fragment.getActivity()),
					new ActivitiesRequest(fragment.getActivity(), user));
		}

		// The dialog is only hidden here; the post callback dismisses it when the request
		// finishes.
		fragment.clearMedia();
		fragment.getDialog().hide();
	}

}
