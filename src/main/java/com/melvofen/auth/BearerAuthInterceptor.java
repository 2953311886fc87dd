/*
 * Prepares each JSON API request with the parent's device header, a Gson parser and a Bearer
 * Authorization header.
 */
package com.melvofen.auth;

import android.content.Context;

import com.google.api.client.http.HttpRequest;

final class BearerAuthInterceptor extends DeviceHeaderInterceptor {

	final String accessToken;


	BearerAuthInterceptor(Context context, String accessToken) {
		super(context);
		this.accessToken = accessToken;
	}

	@Override
	public final void initialize(HttpRequest request) {
		// Runs first so the device header stays set.
		super.initialize(request);
		request.setParser(new com.google.api.client.json.JsonObjectParser(new com.google.api.client.json.gson.GsonFactory()));
		request.getHeaders().setAuthorization("Bearer " + accessToken);
	}
}
