package com.melvofen.robospice.retrofit;

/**
 * Success listener for paged loads. It writes the result to L2, then L1, then notifies. Failures
 * pass straight through without touching either cache.
 */
public final class CachingRequestListener<T> implements com.octo.android.robospice.e.a.c_2<T> {

    private final Object key;
    private final com.octo.android.robospice.e.a.c_2<T> listener;
    private final L1Cache cache;
    private final com.octo.android.robospice.c.b_2 cacheManager;

    public CachingRequestListener(L1Cache cache,
                                  com.octo.android.robospice.c.b_2 cacheManager,
                                  Object key,
                                  com.octo.android.robospice.e.a.c_2<T> listener) {

        this.cache = cache;
        this.cacheManager = cacheManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void a(com.octo.android.robospice.c.a.e exception) {
        listener.a(exception);
    }

    @Override
    public final void a(T result) {
        final Object k = key;

        //L2
        try {
            // L2 errors are printed and swallowed, so L1 and the callback still receive the
            // result.
            cacheManager.a(result, k);
        } catch (com.octo.android.robospice.c.a.c_2 exception) {
            exception.printStackTrace();
        } catch (com.octo.android.robospice.c.a.a_2 exception) {
            exception.printStackTrace();
        }

        //L1
        L1Cache cache = this.cache;

        @SuppressWarnings("unchecked")
        CacheEntry<T> entry = (CacheEntry<T>) cache.lruCache.a(k);
        if (entry == null) {
            cache.put(k, result);
        } else {
            // An existing entry keeps its timestamp, so its age counts from its first put.
            entry.value = result;

            cache.lruCache.a(k, entry);
        }

        //callback
        listener.a(result);

        new StringBuilder("Added result to L1 cache: ").append(key);
    }
}
