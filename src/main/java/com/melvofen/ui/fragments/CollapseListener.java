/*
 * Handles the collapse button on an image post. It fades post_root out, hides it, then starts the
 * fragment's shared slideDownAnimation on the comments panel; SlideDownListener then shows the
 * collapsed bar.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.melvofen.R;

final class CollapseListener implements View.OnClickListener {
    final PostImageFragment fragment;
    final View postRoot;
    final ViewGroup postLayout;

    CollapseListener(final PostImageFragment fragment, final View postRoot, final ViewGroup postLayout) {
        this.fragment = fragment;
        this.postRoot = postRoot;
        this.postLayout = postLayout;
    }

    @Override
    public void onClick(final View v) {
        postRoot.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out));
        postRoot.setVisibility(View.INVISIBLE);
        postLayout.startAnimation(fragment.slideDownAnimation);
    }
}
