/*
 * Listens to the fragment's fadeOutAnimation. A view animation doesn't change visibility by
 * itself, so without setting INVISIBLE at the end the collapsed bar would appear again once the
 * fade finishes.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    final PostImageFragment fragment;
    final ViewGroup collapsedLayout;

    FadeOutListener(final PostImageFragment fragment, final ViewGroup collapsedLayout) {
        this.fragment = fragment;
        this.collapsedLayout = collapsedLayout;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        collapsedLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
