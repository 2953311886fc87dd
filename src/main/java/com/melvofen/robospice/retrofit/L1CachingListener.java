/*
 * Stores each successful result in L1 under its key, then forwards it; failures are forwarded
 * without caching. The PendingRequestListener constructor also keeps the listener as a delegate,
 * so onRequestNotFound reaches it. With the plain RequestListener constructor, onRequestNotFound
 * does nothing.
 */
package com.melvofen.robospice.retrofit;

public final class L1CachingListener<T> implements com.octo.android.robospice.request.listener.PendingRequestListener<T> {
    private final L1Cache<Object> cache;
    private final Object key;
    private final com.octo.android.robospice.request.listener.RequestListener<T> listener;
    private final com.octo.android.robospice.request.listener.PendingRequestListener<T> delegateListener;

    public L1CachingListener(L1Cache<Object> cache,
                             Object key,
                             com.octo.android.robospice.request.listener.RequestListener<T> listener) {
        this.cache = cache;
        this.key = key;
        this.listener = listener;
        this.delegateListener = null;
    }

    /**
     * Chosen by the argument's static type. addListenerIfPending passes a PendingRequestListener
     * and gets this constructor, while dispatchRequest passes a RequestListener and gets the one
     * above.
     */
    public L1CachingListener(L1Cache<Object> cache,
                             Object key,
                             com.octo.android.robospice.request.listener.PendingRequestListener<T> listener) {
        this.cache = cache;
        this.key = key;
        this.listener = listener;
        this.delegateListener = listener;
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
        listener.onRequestFailure(exception);
    }

    @Override
    public void onRequestSuccess(T result) {
        // Written before the callback, so the forwarded listener already finds the value in L1
        // with a fresh timestamp.
        cache.put(key, result);
        listener.onRequestSuccess(result);

        new StringBuilder("Added result to L1 cache: ").append(key);
    }

    @Override
    public void onRequestNotFound() {
        if(delegateListener != null) {
            delegateListener.onRequestNotFound();
        }
    }
}
