package com.melvofen.robospice.retrofit;

import com.melvofen.holders.BandwidthExceeded;
import com.melvofen.robospice.retrofit.requests.BaseRequest;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;

/**
 * Outermost wrapper added by dispatchRequest. Queued requests store it as their listener too.
 * Every result and failure is forwarded unchanged; a failure answered with HTTP 509 (bandwidth
 * limit exceeded) also posts a BandwidthExceeded on the default EventBus.
 */
public final class LoggingRequestListener<T, R> implements com.octo.android.robospice.request.listener.RequestListener<T> {
    private final BaseRequest<T, R> request;
    private final com.octo.android.robospice.request.listener.RequestListener<T> listener;

    public LoggingRequestListener(BaseRequest<T, R> request,
                                  com.octo.android.robospice.request.listener.RequestListener<T> requestListener) {

        this.request = request;
        this.listener = requestListener;
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException spiceException) {
        new StringBuilder("Robospice request failure for ").append(request);
        Throwable cause = spiceException.getCause();
        if (cause instanceof RetrofitError && ((RetrofitError) cause).getResponse() != null
                && ((RetrofitError) cause).getResponse().getStatus() == 509) {
            EventBus.getDefault().post(new BandwidthExceeded());
        }

        listener.onRequestFailure(spiceException);
    }

    @Override
    public void onRequestSuccess(T result) {
        new StringBuilder("Robospice request success for ").append(request);

        listener.onRequestSuccess(result);
    }
}
