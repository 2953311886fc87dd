package com.melvofen.robospice.retrofit.listeners;

import com.octo.android.robospice.c.a.e;
import com.octo.android.robospice.e.a.c_2;

import java.util.concurrent.CountDownLatch;

/**
 * Counts the latch down exactly once per outcome, after the listener has been called.
 */
public final class LatchListener<T> implements c_2<T> {

  private CountDownLatch latch;
  private c_2<T> listener;

  public LatchListener(CountDownLatch latch, c_2<T> listener) {
    this.latch = latch;
    this.listener = listener;
  }

  @Override
  public final void a(e spiceException) {
    // The wrapped listener is optional; when it is null, only the latch moves.
    if (listener != null) {
      listener.a(spiceException);
    }
    latch.countDown();
  }

  @Override
  public final void a(T result) {
    if (listener != null) {
      listener.a(result);
    }
    latch.countDown();
  }
}
