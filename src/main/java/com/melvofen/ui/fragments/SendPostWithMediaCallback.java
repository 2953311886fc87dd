package com.melvofen.ui.fragments;

import com.melvofen.holders.ChildUserHolder;
import a.a.a.c_2;

final class SendPostWithMediaCallback extends SpiceRequestCallback {
	final SendPostClickListener parentListener;

	SendPostWithMediaCallback(SendPostClickListener parentListener) {
		super(parentListener.fragment);
		this.parentListener = parentListener;
	}

	@Override
	public void onRequestDone() {
		// Called after success or failure alike. It dismisses the dialog that
		// SendPostClickListener only hid.
		c_2.a().c(new ChildUserHolder(parentListener.user));
		parentListener.fragment.getDialog().dismiss();
	}
}
