/*
 * Passes a request's outcome to an optional listener, then counts down a shared latch. A thread
 * waiting on the latch blocks until the set number of requests has finished.
 */
package com.melvofen.robospice.retrofit.listeners;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;

public final class LatchListener<T> implements RequestListener<T> {

  private CountDownLatch latch;
  private RequestListener<T> listener;

  public LatchListener(CountDownLatch latch, RequestListener<T> listener) {
    this.latch = latch;
    this.listener = listener;
  }

  @Override
  public final void onRequestFailure(SpiceException spiceException) {
    if (listener != null) {
      listener.onRequestFailure(spiceException);
    }
    // The countdown comes after the delegate, so a waiting thread resumes only once that callback
    // has returned.
    latch.countDown();
  }

  @Override
  public final void onRequestSuccess(T result) {
    if (listener != null) {
      listener.onRequestSuccess(result);
    }
    latch.countDown();
  }
}
