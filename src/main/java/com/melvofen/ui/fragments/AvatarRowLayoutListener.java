package com.melvofen.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvofen.R;
import com.melvofen.model.user.User;

/**
 * Listens to sizing events of a LinearLayout to load some avatars into it.
 */
final class AvatarRowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FriendsFragment owner;
    final User.List users;

    AvatarRowLayoutListener(FriendsFragment owner, User.List users) {
        this.owner = owner;
        this.users = users;
    }

    /**
     * Fills the row only after layout, when the container's left and right bounds are known, then
     * unregisters itself.
     */
    @Override
    public void onGlobalLayout() {
        // remove old child views, add new ones
        owner.imageContainer.removeAllViews();
        // Space is tracked in the parent's coordinates, starting at the container's left edge, so
        // it is compared against getRight().
        int width = owner.imageContainer.getLeft();
        for (User friend : users) {
            ImageView friendImage = (ImageView) owner.getLayoutInflater()
                    .inflate(R.layout.section_friends_thumbnail, owner.imageContainer, false);
            owner.imageContainer.addView(friendImage);
            owner.loadImage(friend.getAvatar().getMedium(), friendImage, R.drawable.ic_placeholder_avatar);

            // only add as many children until the available space inside the container is used up. check the right
            // boundary of the new child view against the container size
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) friendImage.getLayoutParams();
            int childWidth = lp.width + lp.rightMargin + lp.leftMargin;
            width += childWidth;
            // The thumbnail that crosses the limit is already added and loading before the loop
            // stops.
            if (childWidth + width > owner.imageContainer.getRight()) {
                break;
            }
        }

        final ViewTreeObserver obs = owner.imageContainer.getViewTreeObserver();
        // removeOnGlobalLayoutListener exists only from API 16, so older versions need the
        // deprecated name. Unregistering keeps later layouts from rebuilding the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            obs.removeGlobalOnLayoutListener(this);
        }
    }

}
