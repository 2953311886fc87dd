package com.melvofen.robospice.retrofit.listeners;

import com.octo.android.robospice.c.a.e;
import com.octo.android.robospice.e.a.c_2;

/**
 * Ignores both outcomes; CacheRefreshListener uses it for requests that have no listener.
 */
public final class EmptyListener<T> implements c_2<T> {
  @Override
  public final void a(e spiceException) {
  }

  @Override
  public final void a(T result) {
  }
}
