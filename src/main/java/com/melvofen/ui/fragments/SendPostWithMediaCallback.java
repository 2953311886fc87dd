/*
 * After the media post request finishes, whether it succeeded or failed, posts a
 * MediaChangedHolder for the posting user on the default EventBus and dismisses the post dialog.
 */
package com.melvofen.ui.fragments;

import com.melvofen.holders.MediaChangedHolder;
import de.greenrobot.event.EventBus;

final class SendPostWithMediaCallback extends SpiceRequestCallback {
	final SendPostClickListener parentListener;

	SendPostWithMediaCallback(SendPostClickListener parentListener) {
		super(parentListener.fragment);
		this.parentListener = parentListener;
	}

	@Override
	public void onRequestDone() {
		EventBus.getDefault().post(new MediaChangedHolder(parentListener.user));
		parentListener.fragment.getDialog().dismiss();
	}
}
