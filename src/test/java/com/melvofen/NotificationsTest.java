/*
 * Drives the notification features end to end against the server started once for the class: the
 * unread list screen, the PollAlarmReceiver tick rules and the alarms they schedule, dismissing a
 * chat notification when its conversation opens, the switch to BandwidthExceededActivity, and ACRA
 * crash reports. Tests set the polling state in default shared preferences and the shadow network
 * state, then run the receiver through a broadcast, a fired alarm or a direct onReceive call. They
 * then pick the NotificationsService intent it queued and hand it to runService, which delivers it
 * and waits for the service to stop itself. Server data such as notifications and the request log
 * is shared by all tests here, so a test that depends on it first removes or snapshots what other
 * tests left.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvofen.auth.AuthTokenProvider;
import com.melvofen.model.user.UserReference;
import com.melvofen.receiver.PollAlarmReceiver;
import com.melvofen.services.notifications.NotificationRegistry;
import com.melvofen.services.notifications.NotificationsService;
import com.melvofen.ui.BandwidthExceededActivity;
import com.melvofen.ui.ConversationActivity;
import com.melvofen.ui.MainActivity;
import com.melvofen.ui.NotificationsActivity;
import com.melvofen.utils.AppUtils;

import org.acra.ACRA;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedString;
import standin.StandInServer;

/** Jobs 40-43 and 2: notification list, unread polling, dismissal, bandwidth page, crash reports. */
public class NotificationsTest extends StandInTestCase {

    /**
     * Shadow of the application's AlarmManager, taken in setUp, so tests can count, peek at and
     * fire the alarms that the receiver schedules.
     */
    private ShadowAlarmManager alarms;

    /** Before the first application starts: MelvofenAcraApplication reads the setting for the crash-report URL. */
    @BeforeClass
    public static void startStandIn() {
        // Runs once for the whole class, not before each test, so messages posted and
        // notifications deleted by one test are still on the server for the next.
        startServer();
    }

    @Before
    public void setUp() {
        alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static SharedPreferences prefs() {
        // The tests write the polling state here under lastFetchTime, lastTickTime,
        // lastTrafficTime, lastTraffic and pollingActive, and read lastFetchTime and pollingActive
        // back.
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type leaves no active network, which the tests use as offline; any other value
        // sets a connected network of that ConnectivityManager type, such as TYPE_WIFI or
        // TYPE_MOBILE.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A call to the stand-in as the given user, e.g. another user's action that notifies ME. */
    private static String http(String user, String method, String path, String form) throws Exception {
        return IOUtils.toString(standIn(method, path, user, form).getInputStream(), "UTF-8");
    }

    private static JsonArray unread() throws Exception {
        // Reads ME's unread notifications straight from the server, so the app's screens can be
        // compared with the server's own data.
        return new JsonParser().parse(http(StandInServer.ME, "GET", "/v1/profile/me/notifications?unread", null)).getAsJsonArray();
    }

    /** The next intent started for NotificationsService, or null. */
    private static Intent nextServiceIntent() {
        // Drains the queue of started services: intents for other services are taken off and
        // dropped, so a later call never sees them, and null comes back once the queue is empty.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(NotificationsService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The host's part of startService: marshals the intent, creates the service and waits for its work. */
    private static void runService(Intent intent) throws Exception {
        // Writing the intent to a Parcel and reading it back, as delivery between processes does,
        // means any extra that does not survive marshalling fails here.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app's class loader the delivered intent could not unparcel the app's own
        // Parcelable extras.
        delivered.setExtrasClassLoader(app().getClassLoader());
        final ServiceController<NotificationsService> service =
                Robolectric.buildService(NotificationsService.class, delivered).create().startCommand(0, 1);
        // The service stops itself when its work is done, so polling for that is how the test
        // knows the fetch or dismissal has finished.
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        // Destroyed so that the next runService creates a fresh service instance.
        service.destroy();
    }

    private static long mediaRequests() {
        // Counts the logged requests for /media/ paths; comparing the count before and after a
        // screen shows that its images were fetched.
        return server.requests().stream().filter(request -> request.startsWith("GET /media/")).count();
    }

    /** The level of the icon the action bar shows for the menu item. */
    private static int iconLevel(MainActivity main, int id) {
        // The icon's level carries the unread state: the tests expect 1 while a chat notification
        // is pending and 0 after it is dismissed.
        return ((MenuView.ItemView) main.findViewById(id)).getItemData().getIcon().getLevel();
    }

    @Test
    public void listShowsTheUnreadNotifications() throws Exception {
        signIn(StandInServer.ME);
        bindSpiceService();
        // Snapshot taken before the activity starts, so the later wait counts only media requests
        // made by the list.
        final long avatars = mediaRequests();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview_notifications);
        // The list fills asynchronously, so the test waits until it is visible and holds at least
        // one row before comparing.
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        JsonArray expected = unread();
        assertEquals(expected.size(), list.getAdapter().getCount());
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < expected.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.textView)).getText().toString());
            // The server's text holds HTML markup; passing it through Html.fromHtml gives the
            // plain text that the row's TextView shows.
            assertEquals(Html.fromHtml(expected.get(i).getAsJsonObject().get("text").getAsString()).toString(), texts.get(i));
            assertFalse(((TextView) row.findViewById(R.id.ageTextView)).getText().toString().isEmpty());
            assertNotNull(((ImageView) row.findViewById(R.id.imageView)).getDrawable());
        }
        // Waits until the rows' images have been requested from the server.
        await(() -> mediaRequests() > avatars);
        assertTrue(texts.toString(), texts.contains("Carol White likes your post"));
        assertTrue(texts.toString(), texts.contains("Dave Brown wants to be your friend"));
    }

    @Test
    public void tickAfter177sOnlineFetchesIntoTheRegistry() throws Exception {
        signIn(StandInServer.ME);
        bindSpiceService();
        // BOB posts a message so that ME has an unread chat notification waiting when the fetch
        // runs.
        http(StandInServer.BOB, "POST", "/v1/conversation/" + StandInServer.CONVERSATION_WITH_BOB, "text=tick");
        network(ConnectivityManager.TYPE_WIFI);
        long now = System.currentTimeMillis();
        // The last fetch was 178 s ago, past the 177 s limit that pollingRules checks; the last
        // tick was 10 s ago, past the 3 s minimum; there has been no recent traffic and polling is
        // on.
        prefs().edit().putLong("lastFetchTime", now - 178000).putLong("lastTickTime", now - 10000)
                .putLong("lastTrafficTime", 0).putBoolean("pollingActive", true).commit();
        // The connectivity change schedules the next tick, which is expected about 3 s out, give
        // or take 1 s.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 3000, alarm.getTriggerAtMs(), 1000);
        // Firing the alarm runs the receiver, which, with the fetch that old, queues
        // NotificationsService and stamps lastFetchTime with the current time.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Intent fetch = nextServiceIntent();
        assertNotNull("tick starts NotificationsService", fetch);
        assertTrue(prefs().getLong("lastFetchTime", 0) >= now);
        runService(fetch);
        assertTrue("Bob's message pending for the conversations page", NotificationRegistry.instance.hasPendingForCode(1));
        assertTrue("Dave's friend request pending for the friends page", NotificationRegistry.instance.hasPendingForCode(2));
    }

    @Test
    public void dismissedNotificationIsDeletedAndItsIconReturnsToZero() throws Exception {
        signIn(StandInServer.ME);
        bindSpiceService();
        for (JsonElement notification : unread()) { // other tests' messages to ME would keep the icon lit
            if (notification.getAsJsonObject().get("type").getAsString().equals("chat")) {
                // The notification's id is used directly as the path of its DELETE request.
                http(StandInServer.ME, "DELETE", notification.getAsJsonObject().get("id").getAsString(), null);
            }
        }
        http(StandInServer.BOB, "POST", "/v1/conversation/" + StandInServer.CONVERSATION_WITH_BOB, "text=ping");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A plain intent with no extras makes the service fetch, which lights the conversations
        // icon at level 1.
        runService(new Intent(app(), NotificationsService.class));
        assertEquals(1, iconLevel(main, R.id.action_conversations));

        // BOB's profile as ME sees it, converted with the app's own Gson converter, so the extra
        // has the same UserReference type that the screens pass.
        UserReference bob = (UserReference) AppUtils.createGsonConverter().fromBody(
                new TypedString(http(StandInServer.ME, "GET", "/v1/profile/" + StandInServer.BOB, null)), UserReference.class);
        // Creating the activity is enough: the dismissal intent is already queued by the time
        // create returns.
        Robolectric.buildActivity(ConversationActivity.class, new Intent(app(), ConversationActivity.class).putExtra("userReference", bob)).create();
        Intent dismiss = nextServiceIntent();
        assertNotNull("opening the conversation dismisses its notification", dismiss);
        runService(dismiss);
        assertEquals(0, iconLevel(main, R.id.action_conversations));
        // After the dismissal runs, the server lists no chat notification among ME's unread ones.
        for (JsonElement notification : unread()) {
            assertFalse(notification.toString(), notification.getAsJsonObject().get("type").getAsString().equals("chat"));
        }
    }

    @Test
    public void bootWithoutNetworkSchedulesRetriesAndConnectivityChangeATick() throws Exception {
        // Starts with no network and polling off, so the boot broadcast alone must switch polling
        // on.
        network(null);
        prefs().edit().putBoolean("pollingActive", false).commit();
        long now = System.currentTimeMillis();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("pollingActive", false));
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // With no network, boot schedules three RTC retries at 5 s, 10 s and 60 s, each aimed at
        // PollAlarmReceiver; each trigger time may be off by up to 1 s.
        assertEquals(3, scheduled.size());
        long[] delays = {5000, 10000, 60000};
        for (int i = 0; i < 3; i++) {
            assertEquals(now + delays[i], scheduled.get(i).getTriggerAtMs(), 1000);
            assertEquals(AlarmManager.RTC, scheduled.get(i).getType());
            assertEquals(PollAlarmReceiver.class.getName(), shadowOf(scheduled.get(i).operation).getSavedIntent().getComponent().getClassName());
        }
        // Once a mobile network appears, the connectivity broadcast adds a fourth alarm, and that
        // alarm is the next to fire, about 3 s from now.
        network(ConnectivityManager.TYPE_MOBILE);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, alarms.getScheduledAlarms().size());
        assertEquals(now + 3000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 1000);
    }

    /** One tick with the given state (ages in ms before now); true when it started NotificationsService. */
    private boolean tick(long fetchAge, long tickAge, long trafficAge, long lastTraffic, boolean active) {
        long now = System.currentTimeMillis();
        // Ages become absolute times against now; for example, a fetchAge of 31000 stores
        // lastFetchTime = now - 31000.
        prefs().edit().putLong("lastFetchTime", now - fetchAge).putLong("lastTickTime", now - tickAge)
                .putLong("lastTrafficTime", now - trafficAge).putLong("lastTraffic", lastTraffic)
                .putBoolean("pollingActive", active).commit();
        // Calls onReceive directly, so no alarm fires; whether a fetch was started is read from
        // the queue of started services.
        new PollAlarmReceiver().onReceive(app(), new Intent(app(), PollAlarmReceiver.class));
        return nextServiceIntent() != null;
    }

    @Test
    public void pollingRules() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // The device total is 600 + 400 = 1000 bytes, so a stored lastTraffic of 1000 - 31 means
        // 31 new bytes since the last sample, and 1000 means none.
        ShadowTrafficStats.setTotalRxBytes(600);
        ShadowTrafficStats.setTotalTxBytes(400);
        long day = 86400000L;

        // A 2 s tick age is under the 3 s minimum, so the tick is skipped and nothing is
        // scheduled.
        assertFalse("tick under 3 s after the last one is skipped", tick(200000, 2000, day, 1000, true));
        assertEquals("skipped tick schedules nothing", 0, alarms.getScheduledAlarms().size());
        assertFalse("inactive polling does nothing", tick(200000, 10000, day, 1000, false));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // With the last fetch 31 s ago, 31 new bytes trigger a fetch but 30 do not, so more than
        // 30 bytes are needed; the fetching tick also schedules one alarm.
        assertTrue("31 bytes of traffic fetches after 30 s", tick(31000, 10000, day, 1000 - 31, true));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertFalse("30 bytes are ignored", tick(31000, 10000, day, 1000 - 30, true));
        // Without traffic, a fetch 176 s old is not yet due, while 178 s is, as the earlier tick
        // test shows.
        assertFalse("no traffic: no fetch before 177 s", tick(176000, 10000, day, 1000, true));
        assertFalse("traffic, but the last fetch under 30 s ago", tick(29000, 10000, day, 1000 - 31, true));
        // With no new bytes, traffic recorded 16 s ago still allows the 31 s-old fetch, but
        // traffic 18 s ago does not.
        assertTrue("traffic 16 s ago still counts", tick(31000, 10000, 16000, 1000, true));
        assertFalse("traffic 18 s ago does not", tick(31000, 10000, 18000, 1000, true));

        // Offline, even a fetch 200 s old starts nothing, and lastFetchTime is left untouched so
        // the fetch stays due.
        network(null);
        long now = System.currentTimeMillis();
        assertFalse("offline starts nothing", tick(200000, 10000, day, 1000, true));
        assertTrue("and keeps the fetch due", prefs().getLong("lastFetchTime", 0) < now - 199000);
    }

    @Test
    public void exceededBandwidthOpensTheBandwidthPage() throws Exception {
        signIn(StandInServer.ME);
        bindSpiceService();
        // Enough for the signed-in user's profile, which the main screen waits for; not for its pages.
        server.bandwidth(2000);
        Intent next;
        // The finally block lifts the cap again with -1, so later tests on the same server are not
        // throttled.
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // MainActivity opens the next screen asynchronously once a request runs past the
            // allowance, so the test waits for a started activity.
            await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            next = shadowOf(main.get()).getNextStartedActivity();
        } finally {
            server.bandwidth(-1);
        }
        assertEquals(BandwidthExceededActivity.class.getName(), next.getComponent().getClassName());
        BandwidthExceededActivity page = Robolectric.buildActivity(BandwidthExceededActivity.class, next).setup().get();
        assertEquals("https://errbwl.example/", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void crashReportReachesTheStandInAsJson() throws Exception {
        signIn(StandInServer.ME);
        // Signing in must set both the token's user id and ACRA's idUser custom data, so that
        // crash reports name the user.
        assertEquals(StandInServer.ME, new AuthTokenProvider(app()).getUserId());
        assertEquals(StandInServer.ME, ACRA.getErrorReporter().getCustomData("idUser"));
        final int before = server.crashReports().size();
        // Reporting runs asynchronously; the test waits until the server has stored one more
        // report than before.
        ACRA.getErrorReporter().handleException(new RuntimeException("notif-crash"));
        await(() -> server.crashReports().size() > before);
        assertEquals(app().getString(R.string.crash_toast), ShadowToast.getTextOfLatestToast());
        // Indexing at the earlier size reads exactly the report this test produced.
        JsonObject report = new JsonParser().parse(server.crashReports().get(before)).getAsJsonObject();
        assertTrue(report.get("STACK_TRACE").getAsString().startsWith("java.lang.RuntimeException: notif-crash"));
        // The report is sent as a PUT to a path ending in its own REPORT_ID.
        String put = "PUT /v1/crashreport/" + report.get("REPORT_ID").getAsString();
        assertTrue(server.requests().toString(), server.requests().contains(put));
    }
}
