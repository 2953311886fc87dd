package com.octo.android.robospice.f;

public final class a_2
        implements b_2 {

	private int a;
	private long b;
	private float c;

	private a_2() {
		this.a = 3;
		this.b = 2500L;
		this.c = 1.0F;
	}

	public a_2(byte unused) {
		this();
	}

	@Override
	public final int getRetryCount() {
		return a;
	}

	@Override
	public final void a() {
		// With c at 1.0, the delay stays at 2500 ms while retries count down from 3.
		a--;
		b *= c;
	}
	
	@Override
	public final long getDelayBeforeRetry() {
		return b;
	}
}
