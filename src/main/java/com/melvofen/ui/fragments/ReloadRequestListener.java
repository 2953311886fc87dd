/*
 * Listener that reloads the conversation's messages through loadMessages once a request succeeds;
 * ConversationFragment uses it after deleting the last message. Failures are ignored.
 */
package com.melvofen.ui.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class ReloadRequestListener implements RequestListener<Object> {

    final ConversationFragment fragment;

    ReloadRequestListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        fragment.loadMessages();
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
    }
}
