/*
 * Boots every activity the manifest declares under Robolectric, then drives the main screen's
 * pager through its menu, back key and home item, against StandInServer signed in as ME. setUp
 * starts the server, signs in and binds the spice service before each test. fetch supplies the
 * models passed as extras: it loads them from the server and parses them with the app's own Gson
 * converter, so they have the shape the app itself would build. settle gives start-up work a fixed
 * window. The pager tests poll the adapter count before reading any page.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.Window;

import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.ui.MainActivity;
import com.melvofen.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.mime.TypedByteArray;
import standin.StandInServer;

/** Every activity of the manifest opens with the extras its callers give; the main screen's pages. */
public class ScreensTest extends StandInTestCase {

    @Before
    public void setUp() {
        startServer();
        signIn(StandInServer.ME);
        bindSpiceService();
    }

    /** What the stand-in answers for path, read by the app's own converter, as the app would read it. */
    static Object fetch(String path, Type type) throws Exception {
        // Reads the whole response body with commons-io so the converter gets a complete byte
        // array tagged as JSON, the same form a Retrofit response body takes.
        byte[] body = org.apache.commons.io.IOUtils.toByteArray(standIn("GET", path, StandInServer.ME, null).getInputStream());
        return AppUtils.createGsonConverter().fromBody(new TypedByteArray("application/json", body), type);
    }

    /**
     * Gives a fixed 300 ms by handing await a condition that turns true only once the clock passes
     * the deadline; no app state is checked, so work that overruns the window is not caught here.
     */
    private static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 300;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    @Test
    public void everyActivityOpensWithTheExtrasItsCallersGive() throws Exception {
        // The models come from the server and the app's converter, so each extra holds an object
        // the screens can read back; the two-item list is for PostActivity, where POSITION 1
        // selects the video.
        User bob = (User) fetch("/v1/profile/" + StandInServer.BOB, User.class);
        Item status = (Item) fetch("/v1/activity/" + StandInServer.BOB_STATUS, Item.class);
        Item image = (Item) fetch("/v1/activity/" + StandInServer.CAROL_IMAGE, Item.class);
        Item video = (Item) fetch("/v1/activity/" + StandInServer.BOB_VIDEO, Item.class);
        Item friend = (Item) fetch("/v1/activity/" + StandInServer.MY_FRIEND_POST, Item.class);
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(image);
        items.add(video);

        // Keys are fully qualified class names because they are matched against ActivityInfo.name;
        // any activity missing from the map is opened with an empty intent.
        Map<String, Intent> extras = new HashMap<String, Intent>();
        String ui = "com.melvofen.ui.";
        // These six screens are all opened for a user, so each gets its own intent with Bob's
        // profile under userReference.
        for (String name : new String[] {"ConversationActivity", "DetailedProfileActivity", "FriendsActivity", "IncomingInvitationsActivity",
                "OutgoingInvitationsActivity", "MediaActivity"}) {
            extras.put(ui + name, new Intent().putExtra("userReference", bob));
        }
        extras.put(ui + "FullscreenImageActivity", new Intent().putExtra("ARG_IMAGE_ITEM", image));
        extras.put(ui + "FullscreenVideoActivity", new Intent().putExtra("ARG_VIDEO_ITEM", video));
        extras.put(ui + "LikesActivity", new Intent().putExtra("item", status));
        extras.put(ui + "PostActivity", new Intent().putParcelableArrayListExtra("items", items).putExtra("POSITION", 1));
        extras.put(ui + "PostStatusActivity", new Intent().putExtra("ITEM", status));
        extras.put(ui + "PostFriendActivity", new Intent().putExtra("ITEM", friend));
        extras.put(ui + "PostImageActivity", new Intent().putExtra("ITEM", image).putExtra("FOCUS_COMMENT", true));
        extras.put(ui + "SearchResultsActivity", new Intent().putExtra(SearchManager.QUERY, "Bob"));

        // The activity list comes from the package manager, so a screen added to the manifest is
        // covered without editing this test.
        ActivityInfo[] activities = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The lower bound keeps an empty or shortened list from letting the loop pass without
        // opening anything.
        assertTrue(activities.length >= 21);
        for (ActivityInfo info : activities) {
            Intent intent = extras.containsKey(info.name) ? extras.get(info.name) : new Intent();
            intent.setClassName(app(), info.name);
            // The unchecked cast and Class.forName run outside the try, so a manifest entry whose
            // class cannot load surfaces as its own exception rather than the wrapped
            // AssertionError.
            ActivityController<Activity> controller =
                    Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent);
            try {
                // setup runs create, start, post-create, resume and visible; settle then lets
                // start-up requests return before the window is checked.
                controller.setup();
                settle();
                assertNotNull(info.name, controller.get().getWindow().getDecorView());
            } catch (Throwable t) {
                throw new AssertionError(info.name + " does not open", t);
            }
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void mainActivityShowsFivePagesAndMenuAndBackSwitchThem() throws Exception {
        // setup leaves MainActivity resumed, but the adapter fills later, so the pager is polled
        // until it reports five pages.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == 5;
            }
        });
        // Five fragments in the manager show every page was created, not only counted by the
        // adapter.
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());

        // A PopupMenu supplies an empty Menu for the activity to inflate its options into, so the
        // items can be looked up by id.
        Menu menu = new PopupMenu(activity, pager).getMenu();
        activity.onCreateOptionsMenu(menu);
        // pages[i] is the index that actions[i] must select: friends 2, profile 3, conversations
        // 1, search 4, leaving the pager on page 4.
        int[] pages = {2, 3, 1, 4};
        int[] actions = {R.id.action_friends, R.id.action_profile, R.id.action_conversations, R.id.action_search};
        for (int i = 0; i < actions.length; i++) {
            // true means the activity handled the item itself rather than passing it on.
            assertTrue(activity.onOptionsItemSelected(menu.findItem(actions[i])));
            assertEquals(pages[i], pager.getCurrentItem());
        }

        // The first back press goes from page 4 to page 0 and leaves the activity open; only a
        // back press on page 0 finishes it.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainScreenShowsTheLevelledHomeIconAndHomeSelectsTheFeedPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter().getCount() == 5);
        // Starting on page 3 means a result of 0 can only come from the home item moving the
        // pager.
        pager.setCurrentItem(3);
        // The home button reaches the activity through onMenuItemSelected with the options-panel
        // feature; RoboMenuItem carries only the id.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        assertEquals(0, pager.getCurrentItem());
        // the action bar shows the home icon, levelled for the page shown
        Toolbar bar = (Toolbar) activity.findViewById(R.id.action_bar);
        assertNotNull(bar.getLogo());
        assertEquals(2, bar.getLogo().getLevel());
    }
}
