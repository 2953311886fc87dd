/*
 * Builds a spice request for one resource and listens to it, passing each successful result to the
 * caller's Callback. createRequestWithPolicy takes the request a subclass builds in createRequest,
 * registers this object as its listener and gives it a DefaultRetryPolicy.
 */
package com.melvofen.robospice.retrofit.obtainers;

import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.retry.DefaultRetryPolicy;

public abstract class ObtainerBase<T> implements RequestListener<T> {

    private Callback<T> callback;

    ObtainerBase(Callback<T> callback) {
        this.callback = callback;
    }

    public final BaseRequest<T, ?> createRequestWithPolicy(Context context) {
        BaseRequest<T, ?> request = createRequest(context);
        request.listener = this;
        request.setRetryPolicy(new DefaultRetryPolicy());

        return request;
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        // A failure is only logged at warning level; the callback is never called for it.
        Log.w("Obtainer", spiceException);
    }

    @Override
    public final void onRequestSuccess(T result) {
        callback.onResult(result);
    }

    protected abstract BaseRequest<T, ?> createRequest(Context context);

}
