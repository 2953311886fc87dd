/*
 * Holds one L1 value with the time it was stored, which L1Cache.get uses for age checks.
 */
package com.melvofen.robospice.retrofit;

public final class CacheEntry<V> {

    private final L1Cache owner;

    public V value;
    public long timestamp;

    CacheEntry(L1Cache owner) {
        this.owner = owner;
    }
}
