package com.melvofen.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.melvofen.model.user.User;
import com.melvofen.ui.LoginActivity;
import com.melvofen.utils.AppUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Handles authentication using the app's custom accounts.
 */
public final class MelvofenAccountAuthenticator extends AbstractAccountAuthenticator {

	private final Context context;


	public MelvofenAccountAuthenticator(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Method the system will call when the user accesses Settings to add a new account
	 */
	@Override
	public final Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
		// Always answers with the login intent; the account type and options are ignored.
		return createLoginBundle(response);
	}
	
	/**
	 * Returns the stored token, refreshes it with the refresh token, or falls back to the login activity.
	 */
	@Override
	public final Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, final String authTokenType,
			final Bundle options) throws NetworkErrorException {
		AccountManager accountManager = AccountManager.get(context);
		
		// Reads only a stored token, with no network call; it is null if none was set or it was
		// invalidated.
		String authToken = accountManager.peekAuthToken(account, authTokenType);
		String refreshToken = accountManager.getUserData(account, "refreshToken");
		// Check if a refresh token is available
		if (TextUtils.isEmpty(authToken) && ! TextUtils.isEmpty(refreshToken)) {
			try {
				TokenResponse authTokenProviderResponse = new com.google.api.client.auth.oauth2.RefreshTokenRequest(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(),
						new com.google.api.client.http.GenericUrl(AppUtils.serverUrl("https://service.example/oauth2/token")), refreshToken)
						.setClientAuthentication((HttpExecuteInterceptor) new com.google.api.client.http.BasicAuthentication("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"))
						.setRequestInitializer(new DeviceHeaderInterceptor(context))
						.execute();
				Log.i("AuthenticationProvider", "Access token refreshed.");
				Map<String, String> authResult = MelvofenAuth.buildTokenMap(authTokenProviderResponse.getAccessToken(), authTokenProviderResponse.getRefreshToken());
				if (!authResult.isEmpty()) 
				{ 
					authToken = authResult.get("accessToken");
					refreshToken = authResult.get("refreshToken");
					
					// The profile is fetched before anything is stored. If this fails, the account
					// data stays unchanged and the error reaches the catch below.
					User user = MelvofenAuth.fetchUserProfile(context, authToken);
					final Bundle outBundle = new Bundle();
					
					// Building and returning the result from the authentication process.
					outBundle.putString(AccountManager.KEY_ACCOUNT_NAME, user.getName());
					// The account type comes from the existing account; the name comes from the
					// fetched profile.
					outBundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
					// Stored so that later peekAuthToken calls return it without another refresh.
					accountManager.setAuthToken(account, authTokenType, authToken);
					accountManager.setUserData(account, "idUser", user.getId());
					if (refreshToken != null) {
						// The refresh token may be omitted in the refresh response.
						accountManager.setUserData(account, "refreshToken", refreshToken);
					}
					
					outBundle.putString(AccountManager.KEY_AUTHTOKEN, authResult.get("accessToken"));
					
					return outBundle;
				}

			} catch (IOException e) {
				// Only a code of 400 clears the refresh token and continues to login. Any other IO
				// error becomes a NetworkErrorException and leaves the stored data alone.
				if (e instanceof TokenResponseException) {
					if (((TokenResponseException) e).getStatusCode() == 400) {
						// Invalid refresh token, remove it from the account manager and trigger a login.
						Log.w("MelvofenAuthenticator", "Refresh token invalid, removing it from the Account Manager.", e);
						// With the refresh token cleared, the next call skips the refresh and goes
						// straight to login.
						accountManager.setUserData(account, "refreshToken", null);
					} else {
						throw new NetworkErrorException("Unexpected authorization exception.", e);
					}
				} else {
					throw new NetworkErrorException("Unexpected authorization exception.", e);
				}
			}
		}
		Log.w("MelvofenAuthenticator", "Access and refresh tokens failed, trying to invoke the Login activity.");
		// Fallback to manual activation
		final Bundle result = createLoginBundle(response);
		
		return result;
	}


	private Bundle createLoginBundle(AccountAuthenticatorResponse response) {
		// Creating the intent to start the login activity.
		final Intent intent = new Intent(context, LoginActivity.class);
		// Lets the login activity hand its result back to the AccountManager caller that is
		// waiting.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
				response);
		
		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	/**
	 * Get the friendly name associated with an authToken type.
	 */
	@Override
	public final String getAuthTokenLabel(String authTokenType) {
		return "Full access";
	}
	
	/**
	 * Just assume the current features are being asked and answer true.
	 */
	@Override
	public final Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		final Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
		// Every feature query is answered true, whatever features are listed.
		return result;
	}

	/**
	 * Not implemented at the moment.
	 */
	@Override
	public final Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		return null;
	}

	/**
	 * Not implemented at the moment.
	 */
	@Override
	public final Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		return null;
	}

	/**
	 * Not implemented at the moment.
	 */
	@Override
	public final Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		return null;
	}

}
