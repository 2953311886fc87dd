/*
 * Click handler for the conversations list's new-conversation button; it starts
 * NewConversationActivity from the fragment's activity with an intent that has no extras.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.NewConversationActivity;

final class NewConversationClickListener implements View.OnClickListener {

    final ConversationsFragment fragment;

    NewConversationClickListener(ConversationsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), NewConversationActivity.class);
        fragment.startActivity(intent);
    }
}
