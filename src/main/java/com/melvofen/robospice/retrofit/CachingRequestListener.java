/*
 * Wraps the listener used by loadPaged. Each successful result is saved to the L2 cache manager,
 * then to L1, then passed on. Failures are passed on without touching either cache.
 */
package com.melvofen.robospice.retrofit;

public final class CachingRequestListener<T> implements com.octo.android.robospice.request.listener.RequestListener<T> {

    private final Object key;
    private final com.octo.android.robospice.request.listener.RequestListener<T> listener;
    private final L1Cache cache;
    private final com.octo.android.robospice.persistence.CacheManager cacheManager;

    public CachingRequestListener(L1Cache cache,
                                  com.octo.android.robospice.persistence.CacheManager cacheManager,
                                  Object key,
                                  com.octo.android.robospice.request.listener.RequestListener<T> listener) {

        this.cache = cache;
        this.cacheManager = cacheManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
        listener.onRequestFailure(exception);
    }

    @Override
    public final void onRequestSuccess(T result) {
        //L2
        try {
            // Save errors are only printed, so the L1 update and the callback still happen.
            cacheManager.saveDataToCacheAndReturnData(result, key);
        } catch (com.octo.android.robospice.persistence.exception.CacheSavingException exception) {
            exception.printStackTrace();
        } catch (com.octo.android.robospice.persistence.exception.CacheCreationException exception) {
            exception.printStackTrace();
        }

        //L1
        @SuppressWarnings("unchecked")
        CacheEntry<T> entry = (CacheEntry<T>) cache.store.get(key);
        // An existing entry gets only its value replaced and keeps its original timestamp, so L1
        // age checks still count from its first put. A missing key gets a fresh, timestamped
        // entry.
        if (entry == null) {
            cache.put(key, result);
        } else {
            entry.value = result;

            cache.store.put(key, entry);
        }

        //callback
        listener.onRequestSuccess(result);

        new StringBuilder("Added result to L1 cache: ").append(key);
    }
}
