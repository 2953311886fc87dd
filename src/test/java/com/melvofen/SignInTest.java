/*
 * Drives the account authenticator the manifest registers and LoginActivity's OAuth flow against
 * StandInServer. setUp resolves the service bound for the authenticator action and checks that its
 * metadata names this app's account type. It then calls that service's binder directly through
 * IAccountAuthenticator, so each result reaches answers through the response stub. openLogin turns
 * an addAccount answer into the login screen. redirectOf follows the server's authorize redirect
 * one step by hand, so the test can feed the callback URL to the WebViewClient. tokenRequests
 * counts token exchanges, which lets tests prove whether a refresh was attempted.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvofen.auth.ActivityAuthenticator;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.obtainers.Callback;
import com.melvofen.robospice.retrofit.obtainers.UserObtainer;
import com.melvofen.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Jobs 3-6: OAuth sign-in in LoginActivity, the authenticator's addAccount/getAuthToken, 401 invalidation, the signed-in user. */
public class SignInTest extends StandInTestCase {

    /**
     * Namespace of the android: attributes read from the authenticator XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Collects every Bundle the authenticator answers with, in call order; onError stores a Bundle
     * holding only KEY_ERROR_CODE, so tests read results and failures the same way.
     */
    private final List<Bundle> answers = new ArrayList<Bundle>();
    private final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
        public void onResult(Bundle result) {
            answers.add(result);
        }

        // Continuations are not recorded; the tests look only at final results and errors.
        public void onRequestContinued() {
        }

        public void onError(int code, String message) {
            Bundle error = new Bundle();
            error.putInt(AccountManager.KEY_ERROR_CODE, code);
            answers.add(error);
        }
    };
    /**
     * Obtained from the service's onBind rather than through AccountManager, so calls go straight
     * to the service's implementation.
     */
    private IAccountAuthenticator authenticator;
    private AccountManager accountManager;
    private String type;

    @Before
    public void setUp() throws Exception {
        startServer();
        accountManager = AccountManager.get(app());
        type = app().getString(R.string.app_account_id);
        // The system binds the manifest's service for the authenticator action, for the type its meta-data names.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app().getPackageName());
        // GET_META_DATA is needed so loadXmlMetaData can find the authenticator XML named in the
        // service's meta-data.
        ServiceInfo info = app().getPackageManager().resolveService(bind, PackageManager.GET_META_DATA).serviceInfo;
        XmlResourceParser xml = info.loadXmlMetaData(app().getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
        // Skips the document start up to the first element, the authenticator tag whose attributes
        // are read next.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        // getAttributeResourceValue returns 0 when accountType is not a resource reference, and
        // getString(0) then throws, failing setup.
        assertEquals(type, app().getString(xml.getAttributeResourceValue(ANDROID, "accountType", 0)));
        shadowOf(app()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // create runs the service's onCreate before onBind, and asInterface on a local binder
        // returns the service's own object.
        authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(
                Class.forName(info.name).asSubclass(Service.class)).create().get().onBind(bind));
    }

    /** The login screen as the system starts it from the authenticator's answer to addAccount. */
    private LoginActivity openLogin() throws Exception {
        // Removing the intent answer keeps answers free of it, so later answers.get(0) reads see
        // the next result, such as the new account's name.
        authenticator.addAccount(response, type, "FULL", null, null);
        Intent intent = answers.remove(answers.size() - 1).getParcelable(AccountManager.KEY_INTENT);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /** What the WebView is redirected to when it loads the URL. */
    private static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302's Location, the callback URL carrying code and
        // state, can be handed to the WebViewClient.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** The backend's answer to the token. */
    private static int profileStatus(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/v1/profile/me").openConnection();
        // 200 from the profile endpoint means the server accepts the bearer token.
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return connection.getResponseCode();
    }

    private static int tokenRequests() {
        int n = 0;
        for (String request : server.requests()) {
            // Counts only token exchange posts, whatever their query string.
            n += request.startsWith("POST /oauth2/token") ? 1 : 0;
        }
        return n;
    }

    private static void settle() throws Exception {
        // Unlike await, this always waits the full 300 ms and then drains the main looper, for
        // checks that something did not happen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInThroughTheWebViewCreatesTheAccount() throws Exception {
        final LoginActivity login = openLogin();
        WebView web = webView(login);
        // The WebView's first load is the authorize URL; its state must differ per login screen,
        // which a second openLogin checks.
        String authorize = shadowOf(web).getLastLoadedUrl();
        assertTrue(authorize, authorize.startsWith(server.url() + "/oauth2/authorize?"));
        String state = Uri.parse(authorize).getQueryParameter("state");
        assertNotNull(state);
        assertNotEquals(state, Uri.parse(shadowOf(webView(openLogin())).getLastLoadedUrl()).getQueryParameter("state"));

        String redirect = redirectOf(authorize);
        // true means the client handled the callback itself; the code exchange then finishes in
        // the background, so the test waits for the activity to finish.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Account[] accounts = accountManager.getAccountsByType(type);
        assertEquals(1, accounts.length);
        assertEquals("Alice Martin", accounts[0].name);
        assertEquals(StandInServer.ME, accountManager.getUserData(accounts[0], "idUser"));
        // The stored token is checked against the server, not merely for presence.
        assertEquals(200, profileStatus(accountManager.peekAuthToken(accounts[0], "FULL")));
        assertTrue(accountManager.getUserData(accounts[0], "refreshToken").startsWith("rt-"));
        // The caller of addAccount waiting on the response gets the new account.
        assertEquals("Alice Martin", answers.get(0).getString(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void redirectWithAnotherStateReloadsAndARefusedCodeShowsTheError() throws Exception {
        LoginActivity login = openLogin();
        WebView web = webView(login);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String authorize = shadowOf(web).getLastLoadedUrl();
        int exchanges = tokenRequests();

        // Rewriting state in the authorize URL makes the server's callback carry state=forged;
        // loading about:blank first means the equality below holds only if the client reloaded the
        // authorize URL.
        String forged = redirectOf(authorize.replaceFirst("state=[^&]*", "state=forged"));
        web.loadUrl("about:blank");
        assertTrue(client.shouldOverrideUrlLoading(web, forged));
        assertEquals(authorize, shadowOf(web).getLastLoadedUrl());
        // settle gives any background exchange time to reach the server; the unchanged count shows
        // the forged callback made no token request.
        settle();
        assertEquals(exchanges, tokenRequests());

        // A code the server does not know makes exactly one exchange fail; the screen then stays
        // open with the error toast and no account.
        String refused = redirectOf(authorize).replaceFirst("code=[^&]*", "code=unknown");
        assertTrue(client.shouldOverrideUrlLoading(web, refused));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(app().getString(R.string.sign_in_error_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(exchanges + 1, tokenRequests());
        assertFalse(login.isFinishing());
        assertEquals(0, accountManager.getAccountsByType(type).length);
    }

    @Test
    public void loginThatCreatesNoAccountGivesNoToken() throws Exception {
        // Registering the type on the shadow lets ActivityAuthenticator find an authenticator;
        // with a plain Activity no account is created and getAuthToken returns null.
        shadowOf(accountManager).addAuthenticator(type);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(new ActivityAuthenticator(activity).getAuthToken());
        assertEquals(0, accountManager.getAccountsByType(type).length);
    }

    @Test
    public void getAuthTokenRefreshesAMissingToken() throws Exception {
        Account account = signIn(StandInServer.ME);
        String old = accountManager.peekAuthToken(account, "FULL");
        // Invalidating the cached token leaves the refresh token in user data, so getAuthToken
        // must exchange it for a new one.
        accountManager.invalidateAuthToken(type, old);

        authenticator.getAuthToken(response, account, "FULL", null);
        String fresh = answers.get(0).getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(fresh);
        assertNotEquals(old, fresh);
        // The new token is cached back on the account, so peekAuthToken returns it.
        assertEquals(fresh, accountManager.peekAuthToken(account, "FULL"));
        assertEquals(200, profileStatus(fresh));
    }

    @Test
    public void refusedRefreshTokenIsClearedAndLoginIsAsked() throws Exception {
        Account account = signIn(StandInServer.ME);
        accountManager.invalidateAuthToken(type, accountManager.peekAuthToken(account, "FULL"));
        // An unknown refresh token makes the server refuse the exchange.
        accountManager.setUserData(account, "refreshToken", "rt-unknown");
        int exchanges = tokenRequests();

        authenticator.getAuthToken(response, account, "FULL", null);
        // A refused refresh answers with the login intent instead of a token and clears the stored
        // refresh token.
        Intent login = answers.get(0).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(accountManager.getUserData(account, "refreshToken"));
        assertEquals(exchanges + 1, tokenRequests());

        // Without a refresh token the next call asks for the login straight away.
        authenticator.getAuthToken(response, account, "FULL", null);
        assertNotNull(answers.get(1).getParcelable(AccountManager.KEY_INTENT));
        // The count is unchanged: without a refresh token no exchange is attempted.
        assertEquals(exchanges + 1, tokenRequests());
    }

    @Test
    public void unreachableServerKeepsTheRefreshTokenAndReportsANetworkError() throws Exception {
        Account account = signIn(StandInServer.ME);
        accountManager.invalidateAuthToken(type, accountManager.peekAuthToken(account, "FULL"));
        String refresh = accountManager.getUserData(account, "refreshToken");
        // Points the app at the address the test treats as unreachable; finally restores the
        // server URL even if the call throws, so later tests still reach it.
        System.setProperty("melvofen.server", "http://127.0.0.1:1");
        try {
            authenticator.getAuthToken(response, account, "FULL", null);
        } finally {
            System.setProperty("melvofen.server", server.url());
        }
        assertEquals(AccountManager.ERROR_CODE_NETWORK_ERROR, answers.get(0).getInt(AccountManager.KEY_ERROR_CODE));
        // Unlike a refusal, a network failure keeps the refresh token.
        assertEquals(refresh, accountManager.getUserData(account, "refreshToken"));
    }

    @Test
    public void userObtainerLoadsTheSignedInUserAndA401InvalidatesTheToken() throws Exception {
        final Account account = signIn(StandInServer.BOB);
        Service context = bindSpiceService();
        ApiSpiceManager manager = ApiSpiceManager.getInstance(context);
        // start is needed before executeObtainer can deliver to the callback.
        manager.start(context);
        final List<User> users = new ArrayList<User>();
        Callback<User> callback = new Callback<User>() {
            public void onResult(User user) {
                users.add(user);
            }
        };
        manager.executeObtainer(new UserObtainer(callback));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !users.isEmpty();
            }
        });
        assertEquals("Bob Stone", users.get(0).getName());

        // Revoking the token on the server makes the next profile call answer 401.
        server.revokeToken(accountManager.peekAuthToken(account, "FULL"));
        // Both caches are emptied, the in-memory store and the persisted cache, so the obtainer
        // has to go to the network.
        manager.cache.store.evictAll();
        ApiSpiceManager.getCacheManager(app()).removeAllDataFromCache();
        manager.executeObtainer(new UserObtainer(callback));
        // The 401 clears the account's token while the callback is not called again, so users
        // keeps one entry.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return accountManager.peekAuthToken(account, "FULL") == null;
            }
        });
        assertEquals(1, users.size());
    }
}
