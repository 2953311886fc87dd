package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvofen.R;

/**
 * Runs with the comments panel's slide up. At the start it fades the collapsed bar out and hides
 * it at once; at the end it marks the panel VISIBLE, which PostToggleListener reads to choose its
 * next step.
 */
final class SlideUpListener implements Animation.AnimationListener {
    final PostImageFragment fragment;
    final ViewGroup collapsedLayout;
    final ViewGroup postLayout;

    SlideUpListener(final PostImageFragment fragment, final ViewGroup collapsedLayout, final ViewGroup postLayout) {
        this.fragment = fragment;
        this.collapsedLayout = collapsedLayout;
        this.postLayout = postLayout;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        collapsedLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out));
        collapsedLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        postLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
