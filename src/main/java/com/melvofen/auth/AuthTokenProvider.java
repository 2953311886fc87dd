package com.melvofen.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.util.Log;

import com.melvofen.R;

import java.io.IOException;

import org.acra.ACRA;

/**
 * Provides the auth token saved in the AccountManager for the app's account type.
 */
public class AuthTokenProvider {

	/**
	 * Static: it is read from resources by the first instance and shared by every later one.
	 */
	protected static String appAccountId;
	private AccountManager accountManager;
	private String cachedAuthToken;

	/**
	 * @param context Android context. Used to initialize the internal instance of Account Manager.
	 */
	public AuthTokenProvider(Context context) {
		super();
		accountManager = AccountManager.get(context);
		if (appAccountId == null) {
			appAccountId = context.getResources().getString(R.string.app_account_id);
		}
	}

	/**
	 * Get an authentication token.
	 * This method should not be invoked on the main thread, since it blocks while the AccountManager obtains the token.
	 * @return The auth token, or null if it could not be obtained.
	 */
	public final String getAuthToken() {
		if (cachedAuthToken == null) {
			try {
				// A null result is not cached, so the next call fetches again. Failures are
				// logged, and null is returned.
				cachedAuthToken = fetchAuthToken(accountManager);
			} catch (IOException e) {
				Log.e("AuthenticationService", "IO exception while using AccountManager.", e);
			} catch (AuthenticatorException | OperationCanceledException e) {
				Log.w("AuthenticationService", "Exception while obtaining auth token.", e);
			}
		}
		return cachedAuthToken;
	}

	
	/**
	 * Get an identifier for the currently logged user.
	 * @return The identifier for the currently logged user, or "me" if no account exists.
	 */
	public final String getUserId() {
		String userId = "me";
		Account[] accounts = accountManager.getAccountsByType(appAccountId);
		if (accounts.length > 0) {
			// Whatever is stored under "idUser" is returned; that is null if it was never set, not
			// "me".
			userId = accountManager.getUserData(accounts[0], "idUser");
			ACRA.getErrorReporter().putCustomData("idUser", userId);
		}
		return userId;
	}
	
	/**
	 * Try to retrieve the auth token from the Android account manager.
	 */
	protected String fetchAuthToken(AccountManager accountManager) throws AuthenticatorException,
			OperationCanceledException, IOException {
		Account[] melvofenAccounts = accountManager.getAccountsByType(appAccountId);
		if (melvofenAccounts.length > 0) {
			// With false, no login notification is raised; null is returned when user input would
			// be needed.
			return accountManager.blockingGetAuthToken(melvofenAccounts[0], "FULL", false);
		}
		return null;
	}
	
	
	public final void invalidateAuthToken() {
		// The old token must be invalidated before the cache is cleared, since the call needs its
		// value.
		accountManager.invalidateAuthToken(appAccountId, cachedAuthToken);
		cachedAuthToken = null;
	}
}
