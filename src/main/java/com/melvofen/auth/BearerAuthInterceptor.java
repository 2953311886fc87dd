package com.melvofen.auth;

import android.content.Context;

import com.a.a.a.c.m;

final class BearerAuthInterceptor extends DeviceHeaderInterceptor {

	final String accessToken;


	BearerAuthInterceptor(Context context, String accessToken) {
		super(context);
		this.accessToken = accessToken;
	}

	@Override
	public final void a(m request) {
		// The superclass adds the device header first, then the bearer token is applied.
		super.a(request);
		request.h = new com.a.a.a.d.f(new com.a.a.a.d.a.a_2());
		request.b.a("Bearer " + accessToken);
	}
}
