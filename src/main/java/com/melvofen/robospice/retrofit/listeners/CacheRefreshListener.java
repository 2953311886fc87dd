package com.melvofen.robospice.retrofit.listeners;

import com.octo.android.robospice.c.a.e;
import com.octo.android.robospice.e.a.c_2;
import com.melvofen.robospice.retrofit.MelvofenSpiceManager;
import com.melvofen.robospice.retrofit.requests.BaseRequest;

/**
 * Re-fetches every given request, then forwards the same outcome to the wrapped listener, which
 * must be non-null.
 */
public final class CacheRefreshListener<T> implements c_2<T> {

  private MelvofenSpiceManager requestManager;
  private c_2<T> listener;
  private BaseRequest<?, ?>[] requests;

  public CacheRefreshListener(MelvofenSpiceManager requestManager, c_2<T> listener, BaseRequest[] requests) {
    this.requestManager = requestManager;
    this.listener = listener;
    this.requests = requests;
  }

  private void reloadFromCache() {
    c_2 l;
    // An empty array re-fetches nothing. Each request reuses its own cache key.
    for (BaseRequest<?, ?> request : requests) {
      l = request.getListener();
      // A request without a listener gets an EmptyListener, so fetchFresh is never passed null.
      if (l == null) {
        l = new EmptyListener<>();
      }
      requestManager.fetchFresh(request, request.getCacheKey(), -1L, l);
    }
  }

  @Override
  public final void a(e spiceException) {
    reloadFromCache();
    listener.a(spiceException);
  }

  @Override
  public final void a(T result) {
    reloadFromCache();
    listener.a(result);
  }
}
