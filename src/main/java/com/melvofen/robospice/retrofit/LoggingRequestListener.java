package com.melvofen.robospice.retrofit;

import com.melvofen.robospice.retrofit.requests.BaseRequest;

/**
 * Outermost wrapper added by dispatchRequest. Queued requests store it as their listener too.
 * Every result and failure is forwarded unchanged.
 */
public final class LoggingRequestListener<T, R> implements com.octo.android.robospice.e.a.c_2<T> {
    private final BaseRequest<T, R> request;
    private final com.octo.android.robospice.e.a.c_2<T> listener;

    public LoggingRequestListener(BaseRequest<T, R> request,
                                  com.octo.android.robospice.e.a.c_2<T> requestListener) {

        this.request = request;
        this.listener = requestListener;
    }

    @Override
    public void a(com.octo.android.robospice.c.a.e spiceException) {
        new StringBuilder("Robospice request failure for ").append(request);

        listener.a(spiceException);
    }

    @Override
    public void a(T result) {
        new StringBuilder("Robospice request success for ").append(request);

        listener.a(result);
    }
}
