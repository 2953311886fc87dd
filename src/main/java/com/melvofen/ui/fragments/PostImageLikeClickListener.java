/*
 * Handles the collapsed bar's like icon on an image post. It relies on LikeToggleClickListener for
 * the like request and updates the fragment when it answers: a like animates the hearts over
 * duration 500, an unlike switches them at once. The isAdded checks skip callbacks that arrive
 * after the fragment is detached.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;

import com.melvofen.model.Reference;
import com.melvofen.model.items.Item;
import com.melvofen.ui.invite.LikeToggleClickListener;

final class PostImageLikeClickListener extends LikeToggleClickListener {
    final PostImageFragment fragment;

    PostImageLikeClickListener(final PostImageFragment fragment, final Activity activity, final Item item) {
        super(activity, item);
        this.fragment = fragment;
    }

    @Override
    public void onLiked(Reference likes) {
        if (fragment.isAdded()) {
            fragment.updateLikes(likes, 500);
        }
    }

    @Override
    public void onUnliked(Reference likes) {
        if (fragment.isAdded()) {
            fragment.updateLikes(likes, 0);
        }
    }
}
