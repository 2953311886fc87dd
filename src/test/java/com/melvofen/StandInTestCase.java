package com.melvofen;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.MelvofenSpiceService;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Base of the tests: Robolectric is the host. It starts the stand-in server once, points the app at it with the
 * setting "melvofen.server", and does what the Android host does and Robolectric doesn't: binds the spice service,
 * and gives each test a fresh process's statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

    protected static StandInServer server;
    private ServiceController<MelvofenSpiceService> spiceService;

    protected static StandInServer startServer() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("melvofen.server", server.url());
        }
        return server;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds the signed-in account of the given user with a token the stand-in issued, as sign-in leaves it. */
    protected static Account signIn(String userId) {
        AccountManager accountManager = AccountManager.get(app());
        String type = app().getString(R.string.app_account_id);
        shadowOf(accountManager).addAuthenticator(type);
        Account account = new Account("user" + userId, type);
        Bundle data = new Bundle();
        data.putString("idUser", userId);
        data.putString("refreshToken", server.issueRefreshToken(userId));
        accountManager.addAccountExplicitly(account, null, data);
        accountManager.setAuthToken(account, "FULL", server.issueToken(userId));
        return account;
    }

    /** The host's part of binding: builds the real spice service and registers its binder. */
    protected MelvofenSpiceService bindSpiceService() {
        spiceService = Robolectric.buildService(MelvofenSpiceService.class).create();
        IBinder binder = spiceService.get().onBind(new Intent(app(), MelvofenSpiceService.class));
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MelvofenSpiceService.class), binder);
        return spiceService.get();
    }

    /** Runs the main looper until the condition holds (requests run on other threads), at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request to the stand-in as the given user, past the app (form: a url-encoded body, or null). */
    protected static java.net.HttpURLConnection standIn(String method, String path, String userId, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + server.issueToken(userId));
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        return c;
    }

    /** The host's media store, as far as starting a capture intent with a file output asks it (scan_file). */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(path)));
            return out;
        }

        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Mounted external storage with the host's media store, which a camera capture to a file needs. */
    protected static void mountStorageWithMediaStore() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
    }

    @After
    public void freshProcess() throws Exception {
        // The process ends with the test: no manager of this test hands late results to the next one.
        Field managers = ApiSpiceManager.class.getDeclaredField("instancesByContext");
        managers.setAccessible(true);
        for (ApiSpiceManager manager : ((java.util.Map<?, ApiSpiceManager>) managers.get(null)).values()) {
            if (manager.isStarted()) {
                manager.shouldStop();
            }
        }
        if (spiceService != null) {
            spiceService.destroy();
        }
        setStatic(Picasso.class, "singleton", null);
        setStatic(ApiSpiceManager.class, "cacheManager", null);
        setStatic(Class.forName("com.melvofen.robospice.retrofit.L1Cache"), "instance", null);
        // ACRA.init runs once a process: the next test's application initialises it again
        setStatic(org.acra.ACRA.class, "mApplication", null);
        setStatic(org.acra.ACRA.class, "errorReporterSingleton", null);
        setStatic(org.acra.ACRA.class, "configProxy", null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
