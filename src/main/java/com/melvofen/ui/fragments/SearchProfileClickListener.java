/*
 * Opens the detailed profile of the user in the tapped row of the search fragment's list, passing
 * that row's UserReference as "userReference".
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.DetailedProfileActivity;

final class SearchProfileClickListener implements AdapterView.OnItemClickListener {
    final SearchFriendsFragment owner;

    SearchProfileClickListener(final SearchFriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), DetailedProfileActivity.class);
        // Row positions count header rows, and getItemAtPosition resolves them through the list's
        // own adapter.
        intent.putExtra("userReference", (UserReference) parent.getItemAtPosition(position));
        owner.startActivity(intent);
    }
}
