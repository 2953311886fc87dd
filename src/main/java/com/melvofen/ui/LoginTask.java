/*
 * Signs a user in off the main thread. signIn trades an authorization code for OAuth2 tokens,
 * loads the user's profile with the new access token, and packs the name, account type, tokens and
 * user id into an Intent; on any exception it packs only an ERR_MSG extra. onPostExecute then runs
 * on the main thread. If the activity is still alive, it either shows an error toast or stores the
 * account and tokens in the activity's AccountManager and closes the activity with RESULT_OK.
 */
package com.melvofen.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melvofen.R;
import com.melvofen.auth.DeviceHeaderInterceptor;
import com.melvofen.auth.MelvofenAuth;
import com.melvofen.model.user.User;
import com.melvofen.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Expects execute(code, accountType): params[0] is the authorization code and params[1] is the
 * account type written into the result.
 */
final class LoginTask extends AsyncTask<String, Void, Intent> {
    /**
     * Held weakly, so the task does not keep a destroyed activity alive; onPostExecute checks
     * get() before using it.
     */
    WeakReference<LoginActivity> activityRef;

    LoginTask( LoginActivity activity )
    {
        activityRef = new WeakReference<LoginActivity>(activity);
    }

    @Override
    protected final Intent doInBackground( String[] params )
    {
        return signIn(params);
    }






    @Override
    protected final void onPostExecute( Intent intent )
    {
        LoginActivity activity;
        Account      account;

        // If the activity is gone, the result is dropped and nothing is written to the
        // AccountManager.
        if (activityRef != null && activityRef.get() != null)
        {
            // ERR_MSG is present only when signIn caught an exception. Bundle.putString adds the
            // key even for a null message, so hasExtra still sees it. The activity stays open so
            // the user can try again.
            if (intent.hasExtra("ERR_MSG"))
            {
                Toast.makeText(activityRef.get(), R.string.sign_in_error_toast, Toast.LENGTH_SHORT).show();
            }
            else
            {
                activity = activityRef.get();
                // These literal keys equal the values of AccountManager.KEY_ACCOUNT_NAME,
                // KEY_ACCOUNT_TYPE and KEY_AUTHTOKEN, which signIn used when writing the bundle.
                String userName = intent.getStringExtra("authAccount");
                String accountType = intent.getStringExtra("accountType");
                Account[] accounts = activity.accountManager.getAccountsByType(accountType);

                // Only one account per type is kept: a new one is created only when none exists,
                // otherwise the first existing account is reused whatever its name.
                if (accounts.length == 0)
                {
                    account = new Account(userName, accountType);
                    activity.accountManager.addAccountExplicitly(account, null, null);
                }
                else
                {
                    account = accounts[0];
                }

                String authToken = intent.getStringExtra("authtoken");
                String idUser = intent.getStringExtra("idUser");
                String refreshToken = intent.getStringExtra("refreshToken");


                // The access token is stored under the token type FULL, and the user id and
                // refresh token are stored as user data on the same account.
                activity.accountManager.setAuthToken(account, "FULL", authToken);
                activity.accountManager.setUserData(account, "idUser", idUser);
                activity.accountManager.setUserData(account, "refreshToken", refreshToken);
                // The same extras go back both as the authenticator result and as the activity
                // result before the activity finishes.
                activity.setAccountAuthenticatorResult(intent.getExtras());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
        return;
    }




    private Intent signIn( String[] params )
    {
        Bundle         bundle;
        com.google.api.client.auth.oauth2.AuthorizationCodeTokenRequest tokenRequest;
        com.google.api.client.auth.oauth2.TokenResponse   tokenResponse;
        String         authToken;
        String         refreshToken;
        User user;
        Intent         intent;

        bundle = new Bundle();

        try
        {
            Context context = activityRef.get();

            // the cast picks the client authentication overload
            tokenRequest = new com.google.api.client.auth.oauth2.AuthorizationCodeTokenRequest(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
                    new com.google.api.client.json.gson.GsonFactory(),
                    new com.google.api.client.http.GenericUrl(AppUtils.serverUrl("https://service.example/oauth2/token")),
                    params[0])
                    .setClientAuthentication((com.google.api.client.http.HttpExecuteInterceptor) new com.google.api.client.http.BasicAuthentication("YOUR_CLIENT_ID",
                            "YOUR_CLIENT_SECRET"));
            // OAuth2 requires the redirect URI sent with the code to match the one used when the
            // code was issued.
            tokenRequest.setRedirectUri(AppUtils.serverUrl(MelvofenAuth.REDIRECT_URI));

            // execute() blocks on this worker thread and throws on a failed or error response,
            // which lands in the catch below.
            tokenResponse = tokenRequest.setRequestInitializer(new DeviceHeaderInterceptor(context)).execute();

            Log.i("AuthenticationProvider", "Expires in: " + tokenResponse.getExpiresInSeconds());

            Map<String, String> tokenMap = MelvofenAuth.buildTokenMap(tokenResponse.getAccessToken(), tokenResponse.getRefreshToken());

            // Both tokens are read back from the map by these keys; a missing key gives null, and
            // that null is then stored as it is.
            authToken    = tokenMap.get("accessToken");
            refreshToken = tokenMap.get("refreshToken");

            user = MelvofenAuth.fetchUserProfile(context, authToken);

            // A blank name is rejected because it becomes the Account name in onPostExecute, and
            // the Account constructor throws on an empty name.
            if (org.apache.commons.lang3.StringUtils.isBlank(user.getName()))
            {
                throw new IllegalStateException("Name cannot be empty.");
            }

            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, user.getName());
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, params[1]);
            bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            bundle.putString("idUser", user.getId());
            bundle.putString("refreshToken", refreshToken);
        }
        catch (Exception ex)
        {
            Log.e("LoginActivity", "Error signing in.", ex);
            // Only this key is set on failure, so onPostExecute takes the error path.
            bundle.putString("ERR_MSG", ex.getMessage());
        }

        intent = new Intent();
        intent.putExtras(bundle);

        // An Intent is always returned, never null, so onPostExecute can test its extras directly.
        return intent;
    }
}
