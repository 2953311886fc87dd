/*
 * Listens to the fragment's fadeInAnimation. The collapsed bar becomes VISIBLE only when the fade
 * ends, so PostToggleListener still reads it as hidden while the fade-in is running.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
    final PostImageFragment fragment;
    final ViewGroup collapsedLayout;

    FadeInListener(final PostImageFragment fragment, final ViewGroup collapsedLayout) {
        this.fragment = fragment;
        this.collapsedLayout = collapsedLayout;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        collapsedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

}
