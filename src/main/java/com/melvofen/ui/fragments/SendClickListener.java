/*
 * Send-button handler: sends the input's text as a text-only message and ignores taps while the
 * text is empty, so text of spaces is still sent.
 */
package com.melvofen.ui.fragments;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

    final ConversationFragment fragment;

    SendClickListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String text = fragment.messageInput.getText().toString();
        if (!text.isEmpty()) {
            fragment.sendMessage(text, null);
        }
    }
}
