/*
 * Does the reverse of CollapseListener. It slides the comments panel up and fades post_root back
 * in. The view is made visible right away, so the fade-in is drawn while the panel slides.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.melvofen.R;

final class ExpandListener implements View.OnClickListener {
    final PostImageFragment fragment;
    final ViewGroup postLayout;
    final View postRoot;

    ExpandListener(final PostImageFragment fragment, final ViewGroup postLayout, final View postRoot) {
        this.fragment = fragment;
        this.postLayout = postLayout;
        this.postRoot = postRoot;
    }

    @Override
    public void onClick(final View v) {
        postLayout.startAnimation(fragment.slideUpAnimation);
        postRoot.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in));
        postRoot.setVisibility(View.VISIBLE);
    }
}
