/*
 * Covers the search tab's autocomplete box, SearchResultsActivity, and the recent queries mixed
 * into the dropdown, against StandInServer signed in as ME. setUp builds MainActivity, finds the
 * box inside the SearchFriendsFragment and checks it has no focus while its tab is off-screen. It
 * then switches the pager to page 4 and waits for the friend adapter. dropdown types text and taps
 * the box to open the popup. shows polls a list until its rows carry the expected names. search
 * opens the results screen directly with the query extra the tab's intent carries. Started intents
 * are read from the shadows rather than launched.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.DetailedProfileActivity;
import com.melvofen.ui.MainActivity;
import com.melvofen.ui.SearchResultsActivity;
import com.melvofen.ui.fragments.SearchFriendsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Jobs 37-39: the search tab with its dropdown, the search results screen, and the recent-suggestions store. */
public class SearchTest extends StandInTestCase {

    /**
     * Both fields are rebuilt before each test; box stays null if no SearchFriendsFragment is
     * attached, and the focus check then fails with a NullPointerException.
     */
    private MainActivity main;
    private AutoCompleteTextView box;

    @Before
    public void setUp() throws Exception {
        startServer();
        signIn(StandInServer.ME);
        bindSpiceService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        await(() -> pager.getAdapter().getCount() == 5);
        // The search fragment is found by type rather than by position, so its place in the
        // manager's list does not matter.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFriendsFragment) {
                box = (AutoCompleteTextView) fragment.getView().findViewById(R.id.autoCompleteTextView);
            }
        }
        // Checked before page 4 is selected, so the later hasFocus assertion shows that switching
        // tabs is what focuses the box.
        assertFalse("the box waits for its tab", box.hasFocus());
        pager.setCurrentItem(4);
        // the dropdown is filled with the friends once they are loaded
        await(() -> box.getAdapter() != null);
    }

    /** Types into the box, opens its dropdown as a tap does, and checks the names its rows show once filtered. */
    private ListView dropdown(String text, String... names) throws Exception {
        box.setText(text);
        // The tap opens the popup; the latest popup window Robolectric recorded is taken as the
        // dropdown, so no other popup may open in between.
        box.performClick();
        return shows((ListView) shadowOf(app()).getLatestPopupWindow().getContentView(), names);
    }

    private static ListView shows(final ListView list, String... names) throws Exception {
        final List<String> expected = Arrays.asList(names);
        // If await times out, the finally still runs assertEquals, which replaces the timeout with
        // a failure showing the expected and actual names.
        try {
            await(() -> names(list).equals(expected));
        } finally {
            assertEquals(expected, names(list));
        }
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Each row is built fresh from the adapter with no convert view, so the names reflect the
        // adapter's current filtered data.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.nameTextView)).getText().toString());
        }
        return names;
    }

    private SearchResultsActivity search(String query) throws Exception {
        // The query goes under the extra key query, the key the tab's started intent is checked
        // for, so this matches the launch the tab asks for.
        final SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class,
                new Intent(main, SearchResultsActivity.class).putExtra("query", query)).setup().get();
        // The results list turning visible is the readiness signal; callers read its rows right
        // after this returns.
        await(() -> results.findViewById(R.id.listview_results).getVisibility() == View.VISIBLE);
        return results;
    }

    @Test
    public void querySentFromTheTabListsMatchingUsersAndTheTappedOneOpensTheProfile() throws Exception {
        assertTrue("the tab focuses its box", box.hasFocus());
        dropdown("whi", "Carol White");
        // IME_ACTION_SEARCH is the keyboard's search key; the shadow captures the started intent
        // instead of launching it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("whi", intent.getStringExtra("query"));

        // Only requests made after this point are examined, so earlier friend-list loads cannot
        // satisfy the contains check.
        int before = server.requests().size();
        SearchResultsActivity results = search(intent.getStringExtra("query"));
        assertTrue(server.requests().subList(before, server.requests().size()).contains("POST /v1/search/friends"));
        ListView list = (ListView) results.findViewById(R.id.listview_results);
        shows(list, "Carol White");

        // Row 0 is Carol White per the shows check above; clicking it starts the profile screen
        // with her UserReference.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent profile = shadowOf(results).getNextStartedActivity();
        assertEquals(DetailedProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(StandInServer.CAROL, ((UserReference) profile.getParcelableExtra("userReference")).getId());
    }

    @Test
    public void searchedQueryIsOfferedNextTimeOpensResultsAndCanBeRemoved() throws Exception {
        // Running a search first stores stone as a recent query; the dropdown then lists the
        // matching friend before the stored query, which puts the query in row 1.
        search("stone");
        ListView list = dropdown("sto", "Bob Stone", "stone");
        // Clicking the query row starts a new results search with that query rather than selecting
        // a friend.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("stone", shadowOf(main).getNextStartedActivity().getStringExtra("query"));

        // Reopening shows both rows again, so picking the query did not remove it.
        list = dropdown("sto", "Bob Stone", "stone");
        // The row's remove button deletes the stored query; shows then waits for the list to
        // shrink to the friend alone.
        list.getAdapter().getView(1, null, list).findViewById(R.id.remove_button).performClick();
        shows(list, "Bob Stone");
    }

    @Test
    public void blankQueryOpensNoResults() throws Exception {
        // Whitespace-only text counts as blank, so the search key starts no intent.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
