/*
 * Wraps a request's own listener so that SpiceFragment knows when a request has ended. Each
 * callback first forwards to the delegate, then clears the fragment's requestPending flag, which
 * allows SpiceFragment.onResume to execute the current request again.
 */
package com.melvofen.ui.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * A {@link RequestListener} decorator that sets the {@link com.melvofen.ui.fragments.SpiceFragment#requestPending} flag to false.
 */
final class LoadingRequestListener<RESULT> implements RequestListener<RESULT> {

    final SpiceFragment fragment;
    RequestListener<RESULT> delegate;

    public LoadingRequestListener(SpiceFragment fragment, RequestListener delegate) {
        super();
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        delegate.onRequestFailure(spiceException);
        fragment.requestPending = false;
    }

    @Override
    public final void onRequestSuccess(RESULT result) {
        delegate.onRequestSuccess(result);
        fragment.requestPending = false;
    }
}
