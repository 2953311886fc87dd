/*
 * Wraps a request listener so that, when the wrapped request finishes, a fixed set of other
 * requests is re-sent through the spice manager before the wrapped listener hears the outcome.
 * Success and failure take the same path, so the re-sends happen on either result.
 */
package com.melvofen.robospice.retrofit.listeners;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.BaseRequest;

public final class CacheRefreshListener<T> implements RequestListener<T> {

  private ApiSpiceManager requestManager;
  private RequestListener<T> listener;
  private BaseRequest<?, ?>[] requests;

  public CacheRefreshListener(ApiSpiceManager requestManager, RequestListener<T> listener, BaseRequest[] requests) {
    this.requestManager = requestManager;
    this.listener = listener;
    this.requests = requests;
  }

  /**
   * Hands every stored request to fetchFresh with its own cache key and -1L. A request with no
   * listener gets an EmptyListener, so a non-null listener is always supplied.
   */
  private void reloadFromCache() {
    RequestListener requestListener;
    for (BaseRequest<?, ?> request : requests) {
      requestListener = request.getListener();
      if (requestListener == null) {
        requestListener = new EmptyListener<>();
      }
      requestManager.fetchFresh(request, request.getCacheKey(), -1L, requestListener);
    }
  }

  @Override
  public final void onRequestFailure(SpiceException spiceException) {
    reloadFromCache();
    listener.onRequestFailure(spiceException);
  }

  @Override
  public final void onRequestSuccess(T result) {
    reloadFromCache();
    listener.onRequestSuccess(result);
  }
}
