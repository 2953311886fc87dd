/*
 * Opens the detailed profile of the person who made the clicked like.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvofen.model.items.related.Like;
import com.melvofen.ui.DetailedProfileActivity;

final class LikeClickListener implements AdapterView.OnItemClickListener {
    final LikesFragment owner;

    LikeClickListener(final LikesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), DetailedProfileActivity.class);
        Like like = (Like) parent.getItemAtPosition(position);
        // The extra holds the like's author rather than the like, so the profile screen gets a
        // user reference just as it does from the friend lists.
        intent.putExtra("userReference", like.getAuthor());
        owner.startActivity(intent);
    }
}
