/*
 * Declares a retry count, a retry step and a delay before each retry.
 */
package com.octo.android.robospice.f;

public interface RetryPolicy {
	
	int getRetryCount();
	
	void retry();
	
	long getDelayBeforeRetry();
}
