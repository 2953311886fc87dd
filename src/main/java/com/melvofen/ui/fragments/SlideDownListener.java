/*
 * Runs when the comments panel finishes sliding down. The panel is hidden only at the end, so it
 * stays drawn while it slides. The collapsed bar is then faded in and made visible right away, so
 * it shows during the fade.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvofen.R;

final class SlideDownListener implements Animation.AnimationListener {
    final PostImageFragment fragment;
    final ViewGroup postLayout;
    final ViewGroup collapsedLayout;

    SlideDownListener(final PostImageFragment fragment, final ViewGroup postLayout, final ViewGroup collapsedLayout) {
        this.fragment = fragment;
        this.postLayout = postLayout;
        this.collapsedLayout = collapsedLayout;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        postLayout.setVisibility(View.INVISIBLE);
        collapsedLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in));
        collapsedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
