/*
 * Shows the soft keyboard for the post dialog's status field when the queued runnable finally
 * runs.
 */
package com.melvofen.ui.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	
	final StatusFocusChangeListener listener;
	
	ShowKeyboardRunnable(StatusFocusChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Because the runnable runs later, the fragment may already be detached and getActivity()
		// null by then.
		if (listener.fragment.getActivity() != null) {
			final InputMethodManager imm = (InputMethodManager) listener.fragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(listener.fragment.statusEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

}
