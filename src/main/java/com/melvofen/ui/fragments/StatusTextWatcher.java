/*
 * Makes the send button clickable and undimmed when the post has content, meaning non-blank text
 * or chosen media, and dims and disables it otherwise. Other classes call afterTextChanged
 * directly to re-check after media changes.
 */
package com.melvofen.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

final class StatusTextWatcher implements TextWatcher {
	final PostDialogFragment fragment;

	StatusTextWatcher(PostDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// It reads the field rather than the argument, so any Editable may be passed. For example,
		// "  " with no media counts as empty, while "" with media counts as content.
		final boolean hasContent = fragment.statusEditText.getText().toString().trim().length() > 0
				|| fragment.chosenMedia != null;
		final Drawable sendButtonBackground = fragment.sendButton.getBackground();
		if (hasContent) {
			sendButtonBackground.clearColorFilter();
		} else {
			sendButtonBackground.setColorFilter(fragment.getResources().getColor(android.R.color.background_dark),
					PorterDuff.Mode.MULTIPLY);
		}
		fragment.sendButton.setClickable(hasContent);
	}
}
