/*
 * Cycles the image post through its states when the image is tapped. If the comments panel is
 * visible, it fades post_root out and slides the panel down. Otherwise, if the bar is visible, it
 * fades the bar out; if neither is visible, it fades the bar in. Visibility changes only in the
 * animation end handlers, so a tap during an animation takes the branch for the state before it.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.melvofen.R;

final class PostToggleListener implements View.OnClickListener {
    final PostImageFragment fragment;
    final ViewGroup postLayout;
    final View postRoot;
    final ViewGroup collapsedLayout;

    PostToggleListener(final PostImageFragment fragment, final ViewGroup postLayout, final View postRoot, final ViewGroup collapsedLayout) {
        this.fragment = fragment;
        this.postLayout = postLayout;
        this.postRoot = postRoot;
        this.collapsedLayout = collapsedLayout;
    }

    @Override
    public void onClick(final View v) {
        if (postLayout.getVisibility() == View.VISIBLE) {
            postRoot.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out));
            postRoot.setVisibility(View.INVISIBLE);
            postLayout.startAnimation(fragment.slideDownAnimation);
        } else if (collapsedLayout.getVisibility() == View.VISIBLE) {
            collapsedLayout.startAnimation(fragment.fadeOutAnimation);
        } else {
            collapsedLayout.startAnimation(fragment.fadeInAnimation);
        }
    }
}
