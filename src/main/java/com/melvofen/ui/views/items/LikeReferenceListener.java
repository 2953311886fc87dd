/*
 * Connects the shared like-toggle behaviour to a post row. Each like or unlike result is passed to
 * the row's updateLikes, so the count, colour and icon follow the new state.
 */
package com.melvofen.ui.views.items;

import android.app.Activity;

import com.melvofen.model.Reference;
import com.melvofen.model.items.Item;
import com.melvofen.ui.invite.LikeToggleClickListener;

final class LikeReferenceListener extends LikeToggleClickListener {

    final BasePostView itemView;

    LikeReferenceListener(BasePostView itemView,
                          Activity activity,
                          Item item) {
        super(activity, item);
        this.itemView = itemView;
    }

    @Override
    public final void onLiked(Reference likesReference) {
        // 500 makes liking cross-fade, while unliking below passes 0 and switches at once.
        itemView.updateLikes(likesReference, 500);
    }

    @Override
    public final void onUnliked(Reference likesReference) {
        itemView.updateLikes(likesReference, 0);
    }

}
