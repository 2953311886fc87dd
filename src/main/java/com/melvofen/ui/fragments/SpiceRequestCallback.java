package com.melvofen.ui.fragments;

import com.octo.android.robospice.c.a.e;
import com.octo.android.robospice.e.a.c_2;

abstract class SpiceRequestCallback implements c_2 {

	final PostDialogFragment fragment;

	SpiceRequestCallback(PostDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Both success and failure end in onRequestDone, so subclasses cannot tell them apart.
	 */
	@Override
	public final void a(Object result) {
		onRequestDone();
	}

	@Override
	public final void a(e spiceException) {
		onRequestDone();
	}

	public abstract void onRequestDone();

}
