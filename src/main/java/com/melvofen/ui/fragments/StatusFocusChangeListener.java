/*
 * Asks for the soft keyboard each time the status field gains focus.
 */
package com.melvofen.ui.fragments;

import android.view.View;

final class StatusFocusChangeListener implements View.OnFocusChangeListener {
	
	final PostDialogFragment fragment;
	
	StatusFocusChangeListener(PostDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// show keyboard on text field focus
		if (hasFocus) {
			// Posting defers the request to a later pass of the view's message queue, instead of
			// running it inside the focus callback.
			fragment.statusEditText.post(new ShowKeyboardRunnable(this));
		}
	}

}
