/*
 * Tracks how many retries are left and how long to wait before the next one: each retry() call
 * takes one from retryCount and multiplies delayBeforeRetry by backOffMultiplier.
 */
package com.octo.android.robospice.f;

public final class DefaultRetryPolicy
        implements RetryPolicy {

	private int retryCount;
	private long delayBeforeRetry;
	private float backOffMultiplier;

	private DefaultRetryPolicy() {
		this.retryCount = 3;
		this.delayBeforeRetry = 2500L;
		this.backOffMultiplier = 1.0F;
	}

	/**
	 * The byte argument is never read; this public constructor only exposes the private defaults
	 * of 3 retries and 2500 ms.
	 */
	public DefaultRetryPolicy(byte unused) {
		this();
	}

	@Override
	public final int getRetryCount() {
		return retryCount;
	}

	@Override
	public final void retry() {
		// With backOffMultiplier at 1.0, the delay stays at 2500 ms while retries count down from 3.
		retryCount--;
		delayBeforeRetry *= backOffMultiplier;
	}
	
	@Override
	public final long getDelayBeforeRetry() {
		return delayBeforeRetry;
	}
}
