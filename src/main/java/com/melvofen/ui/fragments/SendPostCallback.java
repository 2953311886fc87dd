package com.melvofen.ui.fragments;

import com.melvofen.holders.UserReferenceHolder;
import de.greenrobot.event.EventBus;

final class SendPostCallback extends SpiceRequestCallback {
	final SendPostClickListener parentListener;

	SendPostCallback(SendPostClickListener parentListener) {
		super(parentListener.fragment);
		this.parentListener = parentListener;
	}

	@Override
	public void onRequestDone() {
		// Same as the media callback, but it posts a UserReferenceHolder instead of a
		// MediaChangedHolder.
		EventBus.getDefault().post(new UserReferenceHolder(parentListener.user));
		parentListener.fragment.getDialog().dismiss();
	}
}
