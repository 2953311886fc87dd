package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.LikesActivity;

/**
 * Listens to the like label to open a screen that displays who liked this post.
 */
final class LikesClickListener implements View.OnClickListener {

    final BasePostFragment owner;

    LikesClickListener(BasePostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), LikesActivity.class);
        // Passes the post as the 'item' extra for the likes screen.
        intent.putExtra("item", owner.item);
        owner.startActivity(intent);
    }

}
