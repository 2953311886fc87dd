/*
 * Robolectric tests drive the app's friends screens against the server started before each test,
 * and check both what the screens show and what the server holds afterwards. Each test signs in
 * through open, which also binds the network service and passes a user's server profile as the
 * "userReference" extra, then polls until fragments and texts settle. Screen content is read
 * through texts, which flattens the visible text views, list rows included, into one '|'-separated
 * string that awaitText, rowOf and the assertions search. Server state is set up and checked with
 * raw HTTP calls through http acting as any user, and tests undo their changes in finally.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvofen.model.user.FriendPendingType;
import com.melvofen.model.user.User;
import com.melvofen.ui.DetailedProfileActivity;
import com.melvofen.ui.FriendsActivity;
import com.melvofen.ui.IncomingInvitationsActivity;
import com.melvofen.ui.MainActivity;
import com.melvofen.ui.ManageFavoritesActivity;
import com.melvofen.ui.OutgoingInvitationsActivity;
import com.melvofen.ui.fragments.FavoritesFragment;
import com.melvofen.ui.fragments.FriendSuggestionsFragment;
import com.melvofen.ui.fragments.FriendsTabFragment;
import com.melvofen.utils.AppUtils;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedString;
import standin.StandInServer;

/**
 * Friends tab, friend list and filter, favourites, suggestions, invitations and unfriend through the app's screens.
 * Tests that change the stand-in use Frank and Grace (or restore what they changed) in a finally block.
 */
public class FriendsTest extends StandInTestCase {

    /**
     * User ids are taken from the server class so that the requests here and the data the server
     * seeds refer to the same users.
     */
    private static final String ME = StandInServer.ME, BOB = StandInServer.BOB, CAROL = StandInServer.CAROL, DAVE = StandInServer.DAVE,
            EVE = StandInServer.EVE, FRANK = StandInServer.FRANK, GRACE = StandInServer.GRACE;
    /**
     * REQUEST takes the other user's id appended. Going by the calls below, a POST as the caller
     * sends an invitation, a PUT accepts one, and a DELETE removes a pending request in either
     * direction.
     */
    private static final String REQUEST = "/v1/profile/me/friends/request/", FRIENDS = "/v1/profile/me/friends";

    /**
     * Set by open and by the tests that sign in directly, so that the failure tests can look up
     * and revoke this account's "FULL" auth token.
     */
    private Account account;

    @Before
    public void setUp() {
        // A fresh server runs for every test, so only the changes a test makes inside its own body
        // can leak out, and each of those is undone in finally.
        startServer();
    }

    /** Calls the stand-in directly as the given user; returns "status body". */
    private static String http(String method, String path, String as) throws Exception {
        HttpURLConnection c = standIn(method, path, as, null);
        // Responses of 400 and above carry their body on the error stream, and getInputStream
        // would throw for them. Reading from the right stream lets the failure checks still see
        // the body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // A null stream gives an empty body rather than an exception. For example, a 404 without a
        // body comes back as "404 ".
        return c.getResponseCode() + " " + (in == null ? "" : IOUtils.toString(in, "UTF-8"));
    }

    /** The user as the viewer's app receives it: the "userReference" extra callers pass. */
    private static User user(String id, String viewer) throws Exception {
        // HTTP status codes have three digits, so the text from http always starts with the code
        // and a space. Cutting four characters turns "200 {...}" into the bare JSON.
        String body = http("GET", "/v1/profile/" + id, viewer).substring(4);
        // The JSON is parsed with the app's own converter, so the User has the fields the app
        // itself would decode, including the relationship as seen by the viewer.
        return (User) AppUtils.createGsonConverter().fromBody(new TypedString(body), User.class);
    }

    private <T extends Activity> T open(Class<T> type, String me, String userId) throws Exception {
        account = signIn(me);
        bindSpiceService();
        // The application context is enough because Robolectric builds the activity directly from
        // this intent rather than launching it.
        Intent intent = new Intent(app(), type);
        if (userId != null) {
            // Screens opened without a userId, such as the main or invitation screens, get no
            // extra, as they do when the app starts them.
            intent.putExtra("userReference", user(userId, me));
        }
        // setup() runs create, start and resume, so the returned activity already has its
        // fragments attached. Their network loads may still be running.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the visible text views under v (list rows as their adapter makes them), each followed by '|'. */
    private static String texts(View v) {
        // Views that are GONE or INVISIBLE contribute nothing, and neither do their descendants. A
        // hidden section therefore drops out of the string.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView's own text comes before its children's texts. A layout holding text views "A"
        // and "B" gives "A|B|".
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (View child : children(v)) {
            sb.append(texts(child));
        }
        return sb.toString();
    }

    private static List<View> children(View v) {
        List<View> children = new ArrayList<View>();
        // A ListView's attached children depend on its on-screen size, so rows are asked of the
        // adapter instead. This covers every item, including rows that would scroll off screen.
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Passing null as the convertView asks the adapter to build a row from scratch.
                // Clicks on such a row go to whatever listeners the adapter set on it.
                children.add(list.getAdapter().getView(i, null, list));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return children;
    }

    /** The first view (row, footer) under parent whose texts start with the name. */
    private static View rowOf(View parent, String name) {
        // The parent is checked before its children, so the result is the outermost view whose
        // flattened text begins with the name. Adding '|' stops "Bob" from matching a row starting
        // with "Bobby".
        if (texts(parent).startsWith(name + "|")) {
            return parent;
        }
        for (View child : children(parent)) {
            View found = rowOf(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void awaitText(View view, String text, boolean shown) throws Exception {
        // Polls until the flattened text contains, or with shown false no longer contains, the
        // given text.
        await(() -> texts(view).contains(text) == shown);
    }

    private static void awaitServer(String path, String as, String text, boolean present) throws Exception {
        // Checks the server rather than the screen, for results that must be confirmed as stored,
        // such as a favourite or a friendship.
        await(() -> http("GET", path, as).contains(text) == present);
    }

    /** The first fragment of the type (children included) once it has its view. */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) throws Exception {
        List<F> found = new ArrayList<F>();
        await(() -> {
            // The list is not cleared between polls. Once any match is found, get(0) stays that
            // first fragment, and later polls only wait for it to get a view.
            found.addAll(find(activity.getSupportFragmentManager().getFragments(), type));
            return !found.isEmpty() && found.get(0).getView() != null;
        });
        // Top-level fragments are listed before their children by find, so the first match is the
        // shallowest one.
        return found.get(0);
    }

    private static <F> List<F> find(List<Fragment> fragments, Class<F> type) {
        List<F> found = new ArrayList<F>();
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            // Only fragments that are added are searched for children, so a fragment that is not
            // attached yet simply shows up on a later poll.
            if (f.isAdded()) {
                found.addAll(find(f.getChildFragmentManager().getFragments(), type));
            }
        }
        return found;
    }

    private static View page(FragmentActivity activity) throws Exception {
        // With Fragment.class any fragment matches, so this is the first top-level fragment's
        // view, which on the single-page screens used here is the page content.
        return fragment(activity, Fragment.class).getView();
    }

    private static View child(FriendsTabFragment tab, String tag) {
        // Tags "incoming", "outgoing" and "friends" name the tab's child section fragments.
        return tab.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reports the next
        // activity started after the previous check.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // ---- job 25, 27 (section), 28 (list): the friends tab --------------------------------------

    @Test
    public void friendsTabShowsInvitationsFavouritesSuggestionsAndFriendCount() throws Exception {
        MainActivity main = open(MainActivity.class, ME, null);
        FriendsTabFragment tab = fragment(main, FriendsTabFragment.class);
        View favourites = fragment(main, FavoritesFragment.class).getView();
        View suggestions = fragment(main, FriendSuggestionsFragment.class).getView();

        awaitText(child(tab, "incoming"), "Dave Brown|", true);
        awaitText(child(tab, "outgoing"), "Eve Black|", true);
        awaitText(favourites, "Bob Stone|", true);
        assertFalse(texts(favourites).contains("Carol White"));
        awaitText(suggestions, "Frank Green|", true);
        assertTrue(texts(suggestions).contains("Grace Hall|"));
        // texts puts '|' between views, so this contiguous text means the count 2 and the action
        // label sit in the same text view of the friends section.
        awaitText(child(tab, "friends"), "2" + main.getString(R.string.section_action_reference), true);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.scroll).getVisibility());

        // The first click's intent is read right away. The later started(main) call then sees only
        // the activity opened from favourites.
        child(tab, "friends").performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(ME, ((User) list.getParcelableExtra("userReference")).getId());
        favourites.findViewById(R.id.button_add_favorite).performClick();
        assertEquals(ManageFavoritesActivity.class.getName(), started(main));
    }

    @Test
    public void invitationSectionsShowTwoRowsAndSeeMoreOpensTheFullLists() throws Exception {
        // Pairs by index give FRANK three incoming invitations (from DAVE, EVE and GRACE) and
        // three outgoing ones (to ME, BOB and CAROL). Three each is one more than a section shows.
        String[] from = {DAVE, EVE, GRACE}, to = {ME, BOB, CAROL};
        for (int i = 0; i < 3; i++) {
            http("POST", REQUEST + FRANK, from[i]);
            http("POST", REQUEST + to[i], FRANK);
        }
        try {
            MainActivity main = open(MainActivity.class, FRANK, null);
            FriendsTabFragment tab = fragment(main, FriendsTabFragment.class);
            String[][] names = {{"Dave Brown", "Eve Black", "Grace Hall"}, {"Alice Martin", "Bob Stone", "Carol White"}};
            String[] sections = {"incoming", "outgoing"};
            Class<?>[] screens = {IncomingInvitationsActivity.class, OutgoingInvitationsActivity.class};
            for (int i = 0; i < 2; i++) {
                View section = child(tab, sections[i]);
                awaitText(section, names[i][0] + "|", true);
                assertTrue(texts(section).contains(names[i][1] + "|"));
                // Each section shows the first two invitations in this test's order and leaves out
                // the third. The full screen opened next has to list all three.
                assertFalse(texts(section).contains(names[i][2]));

                // rowOf finds the footer by its label. The captured intent then builds the
                // full-list screen the way the app would start it.
                rowOf(section, main.getString(R.string.see_more)).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(screens[i].getName(), intent.getComponent().getClassName());
                View list = page(Robolectric.buildActivity((Class<? extends FragmentActivity>) screens[i], intent).setup().get());
                for (String name : names[i]) {
                    awaitText(list, name + "|", true);
                }
            }
        } finally {
            for (int i = 0; i < 3; i++) {
                // FRANK deleting a request by the other user's id removes it whichever way it was
                // sent, which clears the incoming and the outgoing ones alike.
                http("DELETE", REQUEST + from[i], FRANK);
                http("DELETE", REQUEST + to[i], FRANK);
            }
        }
    }

    @Test
    public void failedLoadOfASectionEndsItsLoadingView() throws Exception {
        account = signIn(ME);
        bindSpiceService();
        // Enough for the signed-in user's profile, which the main screen waits for; not for the sections.
        server.bandwidth(2000);
        try {
            // The activity is built with no intent. The throttled server still lets the signed-in
            // profile through, but not the favourites load, which is expected to fail.
            View favourites = fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), FavoritesFragment.class).getView();
            // Only the failure path can hide the loading view here, so waiting for GONE shows the
            // error was handled and no favourite was drawn.
            await(() -> favourites.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
            assertFalse(texts(favourites).contains("Bob Stone"));
        } finally {
            server.bandwidth(-1);
        }
    }

    @Test
    public void tabOfUserWithoutFriendsOrInvitationsShowsTheEmptyView() throws Exception {
        MainActivity main = open(MainActivity.class, FRANK, null);
        FriendsTabFragment tab = fragment(main, FriendsTabFragment.class);
        // The scroll container going away is the sign that every section was loaded and found
        // empty.
        await(() -> tab.getView().findViewById(R.id.scroll).getVisibility() == View.GONE);
        // Equality over the whole tab shows that, apart from the empty message, nothing visible
        // with text is left on it.
        assertEquals(main.getString(R.string.empty_friends) + "|", texts(tab.getView()));
    }

    // ---- job 26: the full friends list with its filter ------------------------------------------

    @Test
    public void friendsFilterKeepsOnlyMatchingNamesAndClearRestoresAll() throws Exception {
        // ME is both the viewer and the user whose friends are listed.
        View page = page(open(FriendsActivity.class, ME, ME));
        ListView list = (ListView) page.findViewById(R.id.listview_friends);
        awaitText(list, "Carol White|", true);
        assertTrue(texts(list).contains("Bob Stone|"));

        EditText filter = (EditText) page.findViewById(R.id.filter_edit_text);
        // Every space-separated word must match the name, and order does not matter: "whi car"
        // keeps only CAROL. "bob wh" matches one word of each of the two friends, so both are
        // hidden.
        filter.setText("whi car");
        awaitText(list, "Bob Stone|", false);
        assertTrue(texts(list).contains("Carol White|"));
        filter.setText("bob wh");
        awaitText(list, "Carol White|", false);
        assertFalse(texts(list).contains("Bob Stone|"));

        // Clearing must also empty the field, and all friends come back.
        page.findViewById(R.id.clear_button).performClick();
        assertEquals("", filter.getText().toString());
        awaitText(list, "Bob Stone|", true);
        assertTrue(texts(list).contains("Carol White|"));
    }

    // ---- job 27: favourites -----------------------------------------------------------------------

    @Test
    public void starToggleAddsAndRemovesTheFavourite() throws Exception {
        View list = page(open(ManageFavoritesActivity.class, ME, null)).findViewById(R.id.listview_friends);
        awaitText(list, "Carol White|", true);
        String favourites = FRIENDS + "/favourites";

        View star = rowOf(list, "Carol White").findViewById(R.id.starImageView);
        star.performClick();
        // The star is disabled right after the tap, while the request is in flight, which guards
        // against a second toggle being sent.
        assertFalse(star.isEnabled());
        awaitServer(favourites, ME, "Carol White", true);
        // The second tap waits for the star to be enabled again, so it starts only after the first
        // request has finished.
        await(star::isEnabled);

        star.performClick();
        awaitServer(favourites, ME, "Carol White", false);
        // Removing CAROL must leave the seeded favourite BOB in place.
        assertTrue(http("GET", favourites, ME).contains("Bob Stone"));
    }

    @Test
    public void failedFavouriteFromProfileIsRolledBackWithToast() throws Exception {
        DetailedProfileActivity activity = open(DetailedProfileActivity.class, ME, CAROL);
        View page = page(activity);
        await(() -> page.findViewById(R.id.favoriteButton) != null);
        View button = page.findViewById(R.id.favoriteButton);
        // Revoking the signed-in token makes the next authenticated call fail. This drives the
        // profile's failure path without changing the screen.
        server.revokeToken(AccountManager.get(app()).peekAuthToken(account, "FULL"));

        button.performClick();
        await(button::isEnabled);
        assertEquals(activity.getString(R.string.add_favorite_failed_toast), ShadowToast.getTextOfLatestToast());
        // The server still shows CAROL as not a favourite, and the re-enabled button shows the
        // optimistic change was rolled back.
        assertFalse(user(CAROL, ME).getUserRelationship().isFavourite());
    }

    // ---- job 28 + 30: a suggestion's "friend" button sends a request -----------------------------

    @Test
    public void suggestionFriendButtonSendsRequestShownPendingAndInOutgoing() throws Exception {
        try {
            MainActivity main = open(MainActivity.class, ME, null);
            View outgoing = child(fragment(main, FriendsTabFragment.class), "outgoing");
            View suggestions = fragment(main, FriendSuggestionsFragment.class).getView();
            awaitText(suggestions, "Frank Green|", true);
            awaitText(outgoing, "Eve Black|", true);

            TextView button = (TextView) rowOf(suggestions, "Frank Green").findViewById(R.id.button);
            button.performClick();
            // The same button becomes a cancel control once the request is sent, and the server
            // records request_sent from ME's side.
            awaitText(button, main.getString(R.string.button_cancel_invitation), true);
            assertEquals(FriendPendingType.request_sent, user(FRANK, ME).getUserRelationship().getFriendPendingType());
            awaitText(outgoing, "Frank Green|", true);
        } finally {
            http("DELETE", REQUEST + FRANK, ME);
        }
    }

    // ---- job 29: incoming invitations ---------------------------------------------------------

    @Test
    public void acceptMovesTheRequesterFromInvitationsToFriends() throws Exception {
        // Two pending requests give the list a second row, which is needed for the recycling check
        // below.
        http("POST", REQUEST + FRANK, GRACE);
        http("POST", REQUEST + FRANK, EVE);
        try {
            View page = page(open(IncomingInvitationsActivity.class, FRANK, null));
            awaitText(page, "Grace Hall|", true);
            awaitText(page, "Eve Black|", true);

            View row = rowOf(page, "Grace Hall");
            row.findViewById(R.id.acceptButton).performClick();
            // Accepting switches the row to the message button at once, before the server has
            // answered.
            assertEquals(View.VISIBLE, row.findViewById(R.id.sendMessageButton).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.acceptButton).getVisibility());
            // the accepted row, recycled for Eve's pending request, offers accept and refuse again
            ListView list = (ListView) page.findViewById(R.id.listview);
            // The adapter's order is not fixed by this test, so EVE's index is looked up: 0 if
            // item 0 is EVE, otherwise 1.
            int eve = "Eve Black".equals(((com.melvofen.model.user.UserReference) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
            // Handing the accepted row back as the convertView checks that the adapter resets the
            // button visibility for a pending item rather than keeping the accepted state.
            View recycled = list.getAdapter().getView(eve, row, list);
            assertEquals("Eve Black", ((TextView) recycled.findViewById(R.id.nameTextView)).getText().toString());
            assertEquals(View.VISIBLE, recycled.findViewById(R.id.acceptButton).getVisibility());
            assertEquals(View.VISIBLE, recycled.findViewById(R.id.refuseButton).getVisibility());
            assertEquals(View.GONE, recycled.findViewById(R.id.sendMessageButton).getVisibility());
            awaitServer(FRIENDS, FRANK, "Grace Hall", true);
            // Once the server stores the friendship, the accepted row leaves the invitation list,
            // and FRANK's own friends screen lists GRACE.
            awaitText(page, "Grace Hall|", false);

            Intent friends = new Intent(app(), FriendsActivity.class).putExtra("userReference", user(FRANK, FRANK));
            awaitText(page(Robolectric.buildActivity(FriendsActivity.class, friends).setup().get()), "Grace Hall|", true);
        } finally {
            // Removes the friendship the test created, and also EVE's request, which was never
            // answered.
            http("DELETE", "/v1/profile/" + GRACE + "/friends", FRANK);
            http("DELETE", REQUEST + EVE, FRANK);
        }
    }

    @Test
    public void failedFriendRequestFromProfileLetsTheButtonBeTappedAgain() throws Exception {
        DetailedProfileActivity activity = open(DetailedProfileActivity.class, ME, FRANK);
        View page = page(activity);
        await(() -> page.findViewById(R.id.inviteButton) != null);
        View button = page.findViewById(R.id.inviteButton);
        server.revokeToken(AccountManager.get(app()).peekAuthToken(account, "FULL"));

        button.performClick();
        // The button disables itself as soon as it is tapped, and only the failure toast
        // re-enables it.
        assertFalse(button.isEnabled());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.send_invitation_failed_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        // The failed request must leave nothing in ME's sent requests on the server.
        assertFalse(http("GET", FRIENDS + "/requests?sent", ME).contains("Frank Green"));
    }

    @Test
    public void refuseOnRequesterProfileRemovesTheInvitationAndClosesTheScreen() throws Exception {
        http("POST", REQUEST + FRANK, GRACE);
        try {
            DetailedProfileActivity activity = open(DetailedProfileActivity.class, FRANK, GRACE);
            View page = page(activity);
            await(() -> page.findViewById(R.id.refuseButton) != null);
            page.findViewById(R.id.refuseButton).performClick();
            // The screen finishes as soon as refuse is tapped, without waiting for the server. The
            // removal is confirmed on the server after that.
            assertTrue(activity.isFinishing());
            awaitServer(FRIENDS + "/requests?received", FRANK, "Grace Hall", false);
            assertFalse(http("GET", FRIENDS, FRANK).contains("Grace Hall"));
        } finally {
            // Deletes the request again in case the refusal never reached the server.
            http("DELETE", REQUEST + GRACE, FRANK);
        }
    }

    // ---- job 31: cancel an outgoing invitation -------------------------------------------------

    @Test
    public void cancelRemovesTheOutgoingInvitation() throws Exception {
        http("POST", REQUEST + GRACE, FRANK);
        try {
            OutgoingInvitationsActivity activity = open(OutgoingInvitationsActivity.class, FRANK, null);
            View page = page(activity);
            awaitText(page, "Grace Hall|", true);

            // In an outgoing row the refuse button is the cancel control.
            rowOf(page, "Grace Hall").findViewById(R.id.refuseButton).performClick();
            awaitText(page, "Grace Hall|", false);
            assertEquals(activity.getString(R.string.cancel_invitation_success_toast), ShadowToast.getTextOfLatestToast());
            assertFalse(http("GET", FRIENDS + "/requests?sent", FRANK).contains("Grace Hall"));
        } finally {
            http("DELETE", REQUEST + GRACE, FRANK);
        }
    }

    // ---- job 32: unfriend from the profile menu ------------------------------------------------

    @Test
    public void unfriendFromProfileMenuRemovesTheFriendAndClosesTheScreen() throws Exception {
        http("POST", REQUEST + FRANK, GRACE);
        // GRACE invites FRANK and FRANK accepts, making the two friends for this test.
        http("PUT", REQUEST + GRACE, FRANK);
        try {
            DetailedProfileActivity activity = open(DetailedProfileActivity.class, FRANK, GRACE);
            page(activity);
            // PopupMenu only supplies an empty Menu instance. The activity fills it through
            // onCreatePanelMenu as it would for the options menu.
            Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            assertNotNull(menu.findItem(R.id.action_unfriend));

            // Selecting the item goes through the activity's own handler. The test then waits for
            // the server, the success toast and the screen finishing.
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_unfriend));
            awaitServer(FRIENDS, FRANK, "Grace Hall", false);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.delete_friend_success_toast), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            // Unfriends again in case the menu action failed, so GRACE and FRANK start every test
            // as non-friends.
            http("DELETE", "/v1/profile/" + GRACE + "/friends", FRANK);
        }
    }
}
