package com.octo.android.robospice.f;

public interface b_2 {
	
	int getRetryCount();
	
	/**
	 * In the shown implementation, this uses up one retry and rescales the delay.
	 */
	void a();
	
	long getDelayBeforeRetry();
}
