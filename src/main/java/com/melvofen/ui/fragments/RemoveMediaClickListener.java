/*
 * Starts the fade-out animation on the media preview container. The media itself is cleared later
 * by StatusAnimationListener, when that same animation ends.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

import com.melvofen.R;

final class RemoveMediaClickListener implements View.OnClickListener {
	
	final PostDialogFragment fragment;
	final Animation animation;
	
	RemoveMediaClickListener(PostDialogFragment fragment, Animation animation) {
		this.fragment = fragment;
		this.animation = animation;
	}

	@Override
	public void onClick(View v) {
		fragment.getView().findViewById(R.id.media_preview_container).startAnimation(animation);
	}

}
