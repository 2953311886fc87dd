package com.melvofen.robospice.retrofit.obtainers;

/**
 * Called by ObtainerBase only on success; failures are logged and never reach it.
 */
public interface Callback<T> {
    /**
     * Implement this method to perform actions with the desired resource
     *
     * @param t
     *            the object
     */
    public void onResult(T t);
}
