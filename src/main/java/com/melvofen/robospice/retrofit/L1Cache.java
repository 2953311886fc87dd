/*
 * Process-wide in-memory cache of up to 100 entries in an LRU store, each entry stamped with the
 * time it was put. get returns a value only when it is within the caller's maximum age, where 0
 * means any age.
 */
package com.melvofen.robospice.retrofit;

@SuppressWarnings("unchecked")
public final class L1Cache<T> {
    /**
     * Set by the first ApiSpiceManager constructor and shared by every manager.
     */
    static L1Cache instance;

    public final android.support.v4.util.LruCache store = new android.support.v4.util.LruCache(100);


    public final T get(Object key, long maxCacheAgeMs) {
        boolean isCacheValid = false;
        // Example: with a maximum of 60000, an entry 30 s old is returned and one 90 s old gives
        // null. A maximum of 0 returns the entry at any age, and -1 returns nothing stamped in the
        // past.
        boolean hasCacheAge = maxCacheAgeMs != 0;

        CacheEntry<T> entry = (CacheEntry<T>) store.get(key);

        if (entry != null) {
            long cacheAge = System.currentTimeMillis() - entry.timestamp;

            isCacheValid = cacheAge <= maxCacheAgeMs;

            if (!hasCacheAge || isCacheValid) {
                return entry.value;
            } else {
                new StringBuilder("L1 cache EXPIRED for key: ").append(key);
            }
        } else {
            new StringBuilder("Result NOT in L1 cache for key: ").append(key);
        }

        return null;
    }

    public final void put(Object key, T result) {
        new StringBuilder("Updating L1 cache: ").append(key);

        // Each put makes a new entry, so the timestamp restarts from now.
        CacheEntry<T> entry = new CacheEntry<T>(this);
        entry.value = result;
        entry.timestamp = System.currentTimeMillis();

        store.put(key, entry);
    }
}
