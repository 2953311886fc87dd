package com.melvofen.ui.fragments;

import com.melvofen.holders.UserReferenceHolder;
import a.a.a.c_2;

final class SendPostCallback extends SpiceRequestCallback {
	final SendPostClickListener parentListener;

	SendPostCallback(SendPostClickListener parentListener) {
		super(parentListener.fragment);
		this.parentListener = parentListener;
	}

	@Override
	public void onRequestDone() {
		// Same as the media callback, but it posts a UserReferenceHolder instead of a
		// ChildUserHolder.
		c_2.a().c(new UserReferenceHolder(parentListener.user));
		parentListener.fragment.getDialog().dismiss();
	}
}
