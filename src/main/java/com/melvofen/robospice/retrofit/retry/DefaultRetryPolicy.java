package com.melvofen.robospice.retrofit.retry;

import com.octo.android.robospice.retry.b_2;

/**
 * Always one retry after a fixed 2500 delay; nothing changes between attempts.
 */
public final class DefaultRetryPolicy implements b_2 {
  @Override
  public final int getRetryCount() {
    return 1;
  }

  @Override
  public final void a() {
  }

  @Override
  public final long getDelayBeforeRetry() {
    return 2500;
  }
}
