package com.melvofen.ui.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.model.user.User;

/**
 * Receives a {@link User} result and starts the regular loading process of messages upon successful result receipt.
 */
final class UserLoadedListener implements RequestListener {

    final ConversationFragment fragment;

    UserLoadedListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        // The loaded User replaces otherUser before messages reload. A failure changes nothing, so
        // the previous reference stays.
        fragment.otherUser = (User) result;
        fragment.loadMessages();
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
    }
}
