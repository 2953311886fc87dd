/*
 * Retry policy allowing one retry after a 2500 ms wait. retry() leaves the count unchanged.
 */
package com.melvofen.robospice.retrofit.retry;

import com.octo.android.robospice.retry.RetryPolicy;

public final class DefaultRetryPolicy implements RetryPolicy {
  @Override
  public final int getRetryCount() {
    return 1;
  }

  @Override
  public final void retry(com.octo.android.robospice.persistence.exception.SpiceException e) {
  }

  @Override
  public final long getDelayBeforeRetry() {
    return 2500;
  }
}
