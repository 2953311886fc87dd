/*
 * Turns a RoboSpice listener into one where success and failure both end in onRequestDone,
 * ignoring the result and the exception. Both callbacks are final, so subclasses cannot tell the
 * two outcomes apart.
 */
package com.melvofen.ui.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

abstract class SpiceRequestCallback implements RequestListener {

	final PostDialogFragment fragment;

	SpiceRequestCallback(PostDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRequestSuccess(Object result) {
		onRequestDone();
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
		onRequestDone();
	}

	public abstract void onRequestDone();

}
