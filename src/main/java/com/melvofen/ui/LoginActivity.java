package com.melvofen.ui;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melvofen.R;
import com.melvofen.auth.MelvofenAuth;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * OAuth login shown in a WebView, hosted as an AccountAuthenticatorActivity.
 */
public class LoginActivity extends AccountAuthenticatorActivity {

    AccountManager accountManager;
    String oAuthState;
    LoginTask retainedState;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        accountManager = AccountManager.get(this);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new OAuthWebViewClient(this));

        // A LoginTask carried over a configuration change is re-pointed at this new instance
        // through a weak reference.
        retainedState = (LoginTask) getLastNonConfigurationInstance();
        if (retainedState != null) {
            retainedState.activityRef = new WeakReference<LoginActivity>(this);
        }

        final WebSettings webSettings = webView.getSettings();
        // The WebView stores no login passwords or form data, on recreation too.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        if (savedInstanceState == null) {
            // A fresh random state per new login attempt. On recreation it is restored from the
            // saved bundle rather than regenerated, so it keeps matching the page already loaded.
            oAuthState = UUID.randomUUID().toString();
            final String url = MelvofenAuth.buildAuthorizationUrl(oAuthState);
            webView.loadUrl(url);
        } else {
            oAuthState = savedInstanceState.getString("oAuthState");

            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Back on the first page sends the task to the background instead of finishing this
            // activity.
            moveTaskToBack(true);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        /*
         * When the screen orientation is changed or the app is rotated, we've
         * also lost our the reference to the LoginTask. However the task has a
         * reference to an Activity which is now outdated so we save the
         * LoginTask to clean it up later.
         */
        return retainedState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("oAuthState", oAuthState);

        webView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup when there was a scheduled OAuth request after a config
        // change
        if (retainedState != null) {
            retainedState.activityRef = null;
        }
    }
}
