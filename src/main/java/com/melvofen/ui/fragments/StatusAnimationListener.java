/*
 * Finishes removing attached media once the preview's fade-out ends, by hiding the container and
 * clearing the fragment's media state.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

import com.melvofen.R;

final class StatusAnimationListener implements Animation.AnimationListener {
	final PostDialogFragment fragment;
	
	StatusAnimationListener(PostDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.getView().findViewById(R.id.media_preview_container).setVisibility(View.GONE);
		fragment.clearMedia();
		// Removing media can leave the post empty, so the send button is checked again.
		new StatusTextWatcher(fragment).afterTextChanged(fragment.statusEditText.getText());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
