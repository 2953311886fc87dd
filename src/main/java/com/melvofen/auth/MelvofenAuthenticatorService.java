package com.melvofen.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands MelvofenAccountAuthenticator to the system for the android.accounts.AccountAuthenticator action.
 */
public class MelvofenAuthenticatorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new MelvofenAccountAuthenticator(this).getIBinder();
	}
}
