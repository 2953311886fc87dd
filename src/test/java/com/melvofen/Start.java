package com.melvofen;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.melvofen.auth.MelvofenAccountAuthenticator;
import com.melvofen.robospice.retrofit.MelvofenSpiceService;
import com.melvofen.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the program under Robolectric, its host here (README: mvn -q test -Dtest=Start): the stand-in server, the
 * Application from the manifest, the launcher activity as Android launches it; then prints what the first screen shows.
 * It does the host's part only: binding the spice service, and handing the app's request for an account to the app's
 * own authenticator and starting the screen that answers it, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("melvofen.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Stand-in server: " + server.url() + "; application: " + app.getClass().getName());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MelvofenSpiceService.class),
                Robolectric.buildService(MelvofenSpiceService.class).create().get().onBind(new Intent()));
        String accountType = app.getString(R.string.app_account_id);
        shadowOf(AccountManager.get(app)).addAuthenticator(accountType);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(android.app.Activity.class), launcher).setup();
        System.out.println("Launched " + launcher.getComponent().getClassName());
        // The system's side of AccountManager.addAccount: the shadow records each call's options.
        java.lang.reflect.Field asked = shadowOf(AccountManager.get(app)).getClass().getDeclaredField("addAccountOptionsList");
        asked.setAccessible(true);
        java.util.List<?> addAccountCalls = (java.util.List<?>) asked.get(shadowOf(AccountManager.get(app)));
        for (int i = 0; i < 500 && addAccountCalls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!addAccountCalls.isEmpty()) {
            Bundle answer = new MelvofenAccountAuthenticator(app).addAccount(null, accountType, "FULL", null, null);
            Intent login = answer.getParcelable(AccountManager.KEY_INTENT);
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            WebView webView = (WebView) activity.findViewById(R.id.webview);
            System.out.println("No account yet: the app asks to sign in. First screen: " + activity.getClass().getSimpleName()
                    + " showing " + shadowOf(webView).getLastLoadedUrl());
        }
        server.stop();
    }
}
