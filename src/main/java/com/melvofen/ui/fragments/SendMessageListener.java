/*
 * Handles the result of a message send. On success it clears the input, hides the keyboard and
 * re-enables the send button. When betweenUserId is set it fetches the other user's profile and
 * lets UserLoadedListener load the messages afterwards; otherwise it reloads the messages
 * directly. On failure it shows a toast and re-enables the button, leaving the typed text in place
 * for another try.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;
import com.melvofen.robospice.retrofit.retry.DefaultRetryPolicy;

final class SendMessageListener implements RequestListener<Object> {

    final ConversationFragment fragment;

    SendMessageListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        fragment.messageInput.setText("");
        InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.messageInput.getWindowToken(), 0);
        fragment.sendButton.setEnabled(true);
        if (fragment.betweenUserId != null) {
            ProfileRequest profileRequest = new ProfileRequest(fragment.getActivity(),
                    fragment.otherUser);
            profileRequest.setRetryPolicy(new DefaultRetryPolicy());
            ApiSpiceManager
                    .getInstance(fragment.getActivity())
                    .fetchAll(profileRequest,
                            new UserLoadedListener(fragment));
        } else {
            fragment.loadMessages();
        }
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(fragment.getActivity(), R.string.send_message_failed_toast,
                Toast.LENGTH_LONG).show();
        fragment.sendButton.setEnabled(true);
    }
}
