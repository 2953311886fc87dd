package com.octo.android.robospice.e.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Set;

/**
 * Posts every request notification to the main thread, using the request's
 * cache key as the token of the posted callback.
 */
public final class a_2
        implements e {

    // ///////////////////////////////////////////////////////
    // Fields
    // ///////////////////////////////////////////////////////
    private final Handler a = new Handler(Looper.getMainLooper());

    // ///////////////////////////////////////////////////////
    // Handling main thread calls
    // ///////////////////////////////////////////////////////
    private void a(java.lang.Runnable runnable, Object token) {
        // The request's cache key is the token, so removeCallbacksAndMessages with the same key
        // can drop this request's notifications that have not run yet.
        a.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    // ///////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////
    @Override
    public final <T> void a(com.octo.android.robospice.e.a_2<T> request,
            Set<com.octo.android.robospice.e.a.c_2<?>> listenerSet) {
        a(new b_2(listenerSet), request.getRequestCacheKey());
    }

    @Override
    public final <T> void a(com.octo.android.robospice.e.a_2<T> request,
            Set<com.octo.android.robospice.e.a.c_2<?>> listenerSet,
            com.octo.android.robospice.e.a.d requestStatus) {
        a(new c_2(listenerSet, requestStatus), request.getRequestCacheKey());
    }

    @Override
    public final <T> void a(com.octo.android.robospice.e.a_2<T> request, T resultData,
            Set<com.octo.android.robospice.e.a.c_2<?>> listenerSet) {
        a(new d(listenerSet, resultData), request.getRequestCacheKey());
    }

    @Override
    public final <T> void a(com.octo.android.robospice.e.a_2<T> request,
            com.octo.android.robospice.c.a.e spiceException,
            Set<com.octo.android.robospice.e.a.c_2<?>> listenerSet) {
        a(new d(listenerSet, spiceException), request.getRequestCacheKey());
    }

    @Override
    public final <T> void b(com.octo.android.robospice.e.a_2<T> request,
            Set<com.octo.android.robospice.e.a.c_2<?>> listenerSet) {
        // Cancellation goes through the same callback type as a failure, with an exception built
        // here.
        a(new d(listenerSet, new com.octo.android.robospice.a.c_2("Request has been cancelled explicitely.")),
                request.getRequestCacheKey());
    }

    @Override
    public final <T> void a(com.octo.android.robospice.e.a_2<T> request) {
        // Removes only pending callbacks posted under this key on this handler. Ones already
        // running still complete. A null key removes every pending callback on the handler.
        a.removeCallbacksAndMessages(request.getRequestCacheKey());
    }
}
