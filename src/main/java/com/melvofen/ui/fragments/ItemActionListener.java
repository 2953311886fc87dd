/*
 * Passes like and unlike results from LikeToggleClickListener on to the post fragment's
 * updateLikes, with 500 after a like and 0 after an unlike.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;

import com.melvofen.model.Reference;
import com.melvofen.model.items.Item;
import com.melvofen.ui.invite.LikeToggleClickListener;

/**
 * Like toggle for a post. Results reach the fragment only while owner.isAdded() holds.
 */
final class ItemActionListener extends LikeToggleClickListener {

    final BasePostFragment owner;

    ItemActionListener(BasePostFragment owner, Activity activity, Item item) {
        super(activity, item);
        this.owner = owner;
    }

    @Override
    public void onLiked(Reference reference) {
        // A result can arrive after the fragment has been detached; the isAdded() check skips the
        // update then.
        if(owner.isAdded()) {
            owner.updateLikes(reference, 500);
        }
    }

    @Override
    public void onUnliked(Reference reference) {
        if(owner.isAdded()) {
            owner.updateLikes(reference, 0);
        }
    }


}
