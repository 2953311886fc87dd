package com.melvofen.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Invokes the login functionality when the device does not have an account saved in the AccountManager,
 * then obtains the token through the AccountManager.
 */
public final class ActivityAuthenticator extends AuthTokenProvider {

	private WeakReference<Activity> activityRef;


	/**
	 * Create an authentication provider that will use the specified activity in case the Account Manager cannot provide an access token.
	 * @param activity The activity to be started if a login is required.
	 */
	public ActivityAuthenticator(Activity activity) {
		super(activity);
		// Held weakly so this provider does not keep the activity alive. If it has been collected,
		// null is passed as the activity, and AccountManager then cannot launch the login screen
		// itself.
		activityRef = new WeakReference<Activity>(activity);
	}

	
	@Override
	protected final String fetchAuthToken(AccountManager accountManager) throws AuthenticatorException,
			OperationCanceledException, IOException {
		// Obtain a token with full authorizations and add the current application as an account in the AccountManager.
		String authToken;
		Bundle result;
		
		Account[] melvofenAccounts = accountManager.getAccountsByType(appAccountId);
		if (melvofenAccounts.length == 0) {
			// getResult blocks until the login flow ends, so this must run off the main thread. A
			// cancelled login surfaces as OperationCanceledException.
			AccountManagerFuture<Bundle> future = accountManager.addAccount(appAccountId, "FULL", null, null,
					activityRef.get(), null, null);
			future.getResult(); // Block until the return of the login activity.
			// Read again so the account created by the login is the one used below. A login that
			// created none gives no token.
			melvofenAccounts = accountManager.getAccountsByType(appAccountId);
			if (melvofenAccounts.length == 0) {
				return null;
			}
		}
		
		AccountManagerFuture<Bundle> future = accountManager.getAuthToken(melvofenAccounts[0], "FULL", null,
				activityRef.get(), null, null);
		// When no activity is available, the result may hold an intent instead of a token, and the
		// token read below is then null.
		result = future.getResult(); // Block until the return of the login.
		authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
		
		return authToken;
	}

}
