package com.melvofen.auth;

import android.content.Context;

import com.melvofen.model.user.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MelvofenAuth {
	
	public static String buildAuthorizationUrl(String requestedScope) {
		return new com.a.a.a.a.a.a_2("https://service.example/oauth2/authorize", "YOUR_CLIENT_ID")
			.a("https://service.example/oauth2/success")
			.b(requestedScope)
			.d();
	}

	public static User fetchUserProfile(Context context, String accessToken) throws IOException {
		com.a.a.a.d.b_2 pe = new com.a.a.a.c.b.c_2().a(new BearerAuthInterceptor(context, accessToken)).a(
				"GET", new com.a.a.a.c.d("https://api.service.example/v1/profile/me"), null).a()
				.a(com.a.a.a.d.b_2.class);
		User user = new User();
		// String.valueOf accepts a non-string id; a missing id becomes the text "null". The name
		// must be a String or the cast throws.
		user.setId(String.valueOf(pe.get("id")));
		user.setName((String) pe.get("name"));
		return user;
	}

	/**
	 * Build the map for the authentication tokens obtained after a token response from the authentication server.
	 */
	public static Map<String, String> buildTokenMap(String pAccessToken, String pRefreshToken) {
		// Both keys are always present, even when a token is null.
		Map<String, String> authResult = new HashMap<String, String>();
		authResult.put("accessToken", pAccessToken);
		authResult.put("refreshToken", pRefreshToken);
		return authResult;
	}

}
