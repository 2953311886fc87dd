/*
 * Request listener that ignores both outcomes. CacheRefreshListener passes it for requests that
 * carry no listener of their own.
 */
package com.melvofen.robospice.retrofit.listeners;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class EmptyListener<T> implements RequestListener<T> {
  @Override
  public final void onRequestFailure(SpiceException spiceException) {
  }

  @Override
  public final void onRequestSuccess(T result) {
  }
}
