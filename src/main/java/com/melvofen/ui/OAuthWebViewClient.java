/*
 * Catches the OAuth redirect in the login web view and starts a LoginTask when the code and state
 * check out. Any other URL is left for the WebView to load.
 */
package com.melvofen.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvofen.R;
import com.melvofen.auth.MelvofenAuth;
import com.melvofen.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

public final class OAuthWebViewClient extends WebViewClient {
    final LoginActivity loginActivity;

    public OAuthWebViewClient(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
        boolean consumed = false;
        /*
         * Handle redirects.
         */
        if (url.startsWith(AppUtils.serverUrl(MelvofenAuth.REDIRECT_URI))) {
            final Uri uri = Uri.parse(url);
            final String authCode = uri.getQueryParameter("code");
            final String state = uri.getQueryParameter("state");
            if (StringUtils.isNotEmpty(authCode) && StringUtils.equals(state, loginActivity.oAuthState)) {
                // The task is kept in the activity's retainedState and receives the code and the
                // account id string as its two arguments.
                loginActivity.retainedState = new LoginTask(loginActivity);
                loginActivity.retainedState.execute(authCode, loginActivity.getResources().getString(R.string.app_account_id));
            } else {
                // Missing code or invalid state, so reload the login page.
                view.loadUrl(MelvofenAuth.buildAuthorizationUrl(loginActivity.oAuthState));
            }
            // Returning true stops the WebView from loading the redirect URL itself; this applies
            // in both branches.
            consumed = true;
        }
        return consumed;
    }

}
