/*
 * Request listener that ignores both success and failure; ConversationFragment uses it for the
 * mark-as-read request, whose outcome changes nothing on screen.
 */
package com.melvofen.ui.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class EmptyRequestListener implements RequestListener<Object> {

    final ConversationFragment fragment;

    EmptyRequestListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRequestSuccess(Object result) {
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
    }
}
