/*
 * Opens the detailed profile of the user in the clicked list row, carrying that row's
 * UserReference as the "userReference" extra.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.DetailedProfileActivity;

final class FriendClickListener implements AdapterView.OnItemClickListener {
    final UserListFragment owner;

    FriendClickListener(final UserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), DetailedProfileActivity.class);
        intent.putExtra("userReference", (UserReference) parent.getItemAtPosition(position));
        // The launch goes through the owning fragment, which passes it to its host activity.
        owner.startActivity(intent);
    }
}
