package com.octo.android.robospice.e.b;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.notifier.DefaultRequestListenerNotifier;

import java.util.Set;

/**
 * Posts every request notification to the main thread, using the request's
 * cache key as the token of the posted callback.
 */
public final class MainThreadRequestListenerNotifier
        implements com.octo.android.robospice.request.notifier.RequestListenerNotifier {

    // ///////////////////////////////////////////////////////
    // Fields
    // ///////////////////////////////////////////////////////
    // The real notifier posts to a main-looper Handler with the request's cache key as the token,
    // so clearing with the same key can drop this request's notifications that have not run yet.
    private final DefaultRequestListenerNotifier notifier = new DefaultRequestListenerNotifier();

    // ///////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////
    @Override
    public final <T> void notifyListenersOfRequestNotFound(CachedSpiceRequest<T> request,
            Set<RequestListener<?>> listenerSet) {
        notifier.notifyListenersOfRequestNotFound(request, listenerSet);
    }

    @Override
    public final <T> void notifyListenersOfRequestProgress(CachedSpiceRequest<T> request,
            Set<RequestListener<?>> listenerSet,
            com.octo.android.robospice.request.listener.RequestProgress requestStatus) {
        notifier.notifyListenersOfRequestProgress(request, listenerSet, requestStatus);
    }

    @Override
    public final <T> void notifyListenersOfRequestSuccess(CachedSpiceRequest<T> request, T resultData,
            Set<RequestListener<?>> listenerSet) {
        notifier.notifyListenersOfRequestSuccess(request, resultData, listenerSet);
    }

    @Override
    public final <T> void notifyListenersOfRequestFailure(CachedSpiceRequest<T> request,
            com.octo.android.robospice.persistence.exception.SpiceException spiceException,
            Set<RequestListener<?>> listenerSet) {
        notifier.notifyListenersOfRequestFailure(request, spiceException, listenerSet);
    }

    @Override
    public final <T> void notifyListenersOfRequestCancellation(CachedSpiceRequest<T> request,
            Set<RequestListener<?>> listenerSet) {
        // Cancellation goes through the same callback type as a failure, with a
        // RequestCancelledException("Request has been cancelled explicitely.") built there.
        notifier.notifyListenersOfRequestCancellation(request, listenerSet);
    }

    @Override
    public final <T> void clearNotificationsForRequest(CachedSpiceRequest<T> request,
            Set<RequestListener<?>> listenerSet) {
        // Removes only pending callbacks posted under this key on the notifier's handler. Ones already
        // running still complete. A null key removes every pending callback on the handler.
        notifier.clearNotificationsForRequest(request, listenerSet);
    }

    @Override
    public final <T> void notifyListenersOfRequestAdded(CachedSpiceRequest<T> request,
            Set<RequestListener<?>> listenerSet) {
    }

    @Override
    public final <T> void notifyListenersOfRequestAggregated(CachedSpiceRequest<T> request,
            Set<RequestListener<?>> listenerSet) {
    }
}
