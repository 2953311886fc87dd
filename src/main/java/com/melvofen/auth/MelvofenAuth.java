/*
 * Static OAuth helpers with no shared state: build the authorization URL, read the user's profile
 * with an access token, and pack a token pair into a map. The authenticator's token refresh calls
 * the last two.
 */
package com.melvofen.auth;

import android.content.Context;

import com.melvofen.model.user.User;
import com.melvofen.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MelvofenAuth {

	/**
	 * The OAuth redirect: sent with the authorization and token requests and caught by OAuthWebViewClient.
	 */
	public static final String REDIRECT_URI = "https://service.example/oauth2/success";
	
	/**
	 * The requested scope travels as the OAuth state value, which the server returns with the
	 * redirect.
	 */
	public static String buildAuthorizationUrl(String requestedScope) {
		return new com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl(AppUtils.serverUrl("https://service.example/oauth2/authorize"), "YOUR_CLIENT_ID")
			.setRedirectUri(AppUtils.serverUrl(REDIRECT_URI))
			.setState(requestedScope)
			.build();
	}

	public static User fetchUserProfile(Context context, String accessToken) throws IOException {
		// BearerAuthInterceptor adds the headers and the JSON parser that parseAs needs.
		com.google.api.client.json.GenericJson pe = new com.google.api.client.http.javanet.NetHttpTransport().createRequestFactory(new BearerAuthInterceptor(context, accessToken)).buildRequest(
				"GET", new com.google.api.client.http.GenericUrl(AppUtils.serverUrl("https://api.service.example/v1/profile/me")), null).execute()
				.parseAs(com.google.api.client.json.GenericJson.class);
		User user = new User();
		// String.valueOf accepts a numeric or text id; a missing id becomes the text "null".
		user.setId(String.valueOf(pe.get("id")));
		user.setName((String) pe.get("name"));
		return user;
	}

	/**
	 * Build the map for the authentication tokens obtained after a token response from the authentication server.
	 */
	public static Map<String, String> buildTokenMap(String pAccessToken, String pRefreshToken) {
		// Both keys are put even for null values.
		Map<String, String> authResult = new HashMap<String, String>();
		authResult.put("accessToken", pAccessToken);
		authResult.put("refreshToken", pRefreshToken);
		return authResult;
	}

}
