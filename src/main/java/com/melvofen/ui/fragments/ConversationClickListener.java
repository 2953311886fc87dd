/*
 * Opens a conversation screen for the user in the clicked row of the new-conversation list,
 * passing that row's user reference as the "userReference" extra.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.ConversationActivity;

final class ConversationClickListener implements AdapterView.OnItemClickListener {
    final NewConversationFragment owner;

    ConversationClickListener(final NewConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), ConversationActivity.class);
        // The clicked item is cast to UserReference, so the list's rows must hold user references.
        intent.putExtra("userReference", (UserReference) parent.getItemAtPosition(position));
        parent.getContext().startActivity(intent);
    }
}
