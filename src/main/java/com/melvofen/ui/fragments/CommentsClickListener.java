/*
 * Handles a tap on the collapsed bar's comment icon by starting the shared slideUpAnimation on the
 * comments panel; SlideUpListener hides the bar and shows the panel.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

final class CommentsClickListener implements View.OnClickListener {
    final PostImageFragment fragment;
    final ViewGroup postLayout;

    CommentsClickListener(final PostImageFragment fragment, final ViewGroup postLayout) {
        this.fragment = fragment;
        this.postLayout = postLayout;
    }

    @Override
    public void onClick(final View v) {
        postLayout.startAnimation(fragment.slideUpAnimation);
    }
}
