/*
 * Base for requests that carry a DefaultRetryPolicy from construction, without going through an
 * obtainer's createRequestWithPolicy.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.robospice.retrofit.retry.DefaultRetryPolicy;

public abstract class RetryingRequest<T, R> extends BaseRequest<T, R> {

    public RetryingRequest(Context context, Class<T> clazz, Class<R> retrofitedInterfaceClass) {
        super(context, clazz, retrofitedInterfaceClass);
        setRetryPolicy(new DefaultRetryPolicy());
    }

}
