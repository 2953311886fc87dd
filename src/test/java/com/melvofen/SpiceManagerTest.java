/*
 * Checks when ApiSpiceManager answers from its in-memory cache (manager.cache) or its persisted
 * cache (getCacheManager), when it goes to the network, how requests wait for start, and how a
 * paged stream follows its next link. profileFetches counts profile GETs on the server, excluding
 * activity listings, so each test can tell a network call from a cache hit. The shared listener
 * appends successes and failures alike to results, and resultCount polls its size. Each test calls
 * start itself except the queueing test, which checks that nothing runs before it.
 */
package com.melvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Service;

import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;
import com.melvofen.robospice.retrofit.requests.StreamRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** ApiSpiceManager's L1/L2 cache rules, its queue before start, and paging by the Link header. */
public class SpiceManagerTest extends StandInTestCase {

    private Service context;
    private ApiSpiceManager manager;
    private final List<Object> results = new ArrayList<Object>();

    private final RequestListener<User> listener = new RequestListener<User>() {
        @Override
        public void onRequestFailure(SpiceException e) {
            results.add(e);
        }

        @Override
        public void onRequestSuccess(User user) {
            results.add(user);
        }
    };

    @Before
    public void setUp() {
        startServer();
        signIn(StandInServer.ME);
        context = bindSpiceService();
        manager = ApiSpiceManager.getInstance(context);
    }

    /**
     * Matches ME's profile path but not its activities sub-path, which shares the prefix.
     */
    private int profileFetches() {
        int n = 0;
        for (String request : server.requests()) {
            n += request.startsWith("GET /v1/profile/" + StandInServer.ME) && !request.contains("/activities") ? 1 : 0;
        }
        return n;
    }

    private Callable<Boolean> resultCount(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return results.size() >= n;
            }
        };
    }

    @Test
    public void freshL1HitAnswersWithoutRequest() throws Exception {
        manager.start(context);
        User cached = new User();
        // Put just before the fetch, so the entry is within the 60000 limit passed below.
        manager.cache.put("profile-1", cached);
        int before = profileFetches();
        manager.fetchFresh(new ProfileRequest(context), "profile-1", 60000, listener);
        // The pause gives a wrongly started request time to show; exactly one result and an
        // unchanged count prove none ran.
        Thread.sleep(200);
        await(resultCount(1));
        assertSame(cached, results.get(0));
        assertEquals(1, results.size());
        assertEquals(before, profileFetches());
    }

    @Test
    public void fetchWithCacheDeliversStaleHitAndStillRuns() throws Exception {
        manager.start(context);
        User stale = new User();
        manager.cache.put("profile-1", stale);
        // The pause lets the entry age past the limit of 1 passed below, so it counts as stale.
        Thread.sleep(20);
        manager.fetchWithCache(new ProfileRequest(context), "profile-1", 1, listener);
        // Read without waiting: the stale value is delivered during the fetchWithCache call, and
        // the network result arrives later as a second delivery.
        assertSame(stale, results.get(0));
        await(resultCount(2));
        assertEquals("Alice Martin", ((User) results.get(1)).getName());
    }

    @Test
    public void fetchFreshWithMinusOneSkipsL2() throws Exception {
        manager.start(context);
        User stored = new User();
        stored.setName("from L2");
        ApiSpiceManager.getCacheManager(app()).saveDataToCacheAndReturnData(stored, "profile-1");

        manager.fetchFresh(new ProfileRequest(context), "profile-1", 60000, listener);
        // Read without waiting: a persisted entry within the limit is delivered during fetchFresh.
        assertEquals("from L2", ((User) results.get(0)).getName());

        // The in-memory cache is cleared so the -1 call cannot be answered from memory; with -1
        // the persisted value is passed over and the profile is fetched.
        manager.cache.store.evictAll();
        manager.fetchFresh(new ProfileRequest(context), "profile-1", -1, listener);
        await(resultCount(2));
        assertEquals("Alice Martin", ((User) results.get(1)).getName());
    }

    @Test
    public void requestsBeforeStartAreQueuedUntilStart() throws Exception {
        int before = profileFetches();
        // Before start nothing is sent: the sleep and the unchanged count show the request is
        // held, and the result after start shows it was not dropped.
        manager.fetchFresh(new ProfileRequest(context), "queued-profile", -1, listener);
        Thread.sleep(200);
        assertTrue(results.isEmpty());
        assertEquals(before, profileFetches());

        manager.start(context);
        await(resultCount(1));
        assertEquals("Alice Martin", ((User) results.get(0)).getName());
        assertEquals(before + 1, profileFetches());
        // the result is stored under the key the request was queued with
        assertEquals("Alice Martin", ApiSpiceManager.getCacheManager(app()).loadDataFromCache(User.class, "queued-profile", 0).getName());
    }

    @Test
    public void pagedRequestFollowsLinkHeader() throws Exception {
        // A page size of 2 makes the stream span several pages; finally restores 10 for later
        // tests.
        server.pageSize(2);
        try {
            manager.start(context);
            final List<Item.List> pages = new ArrayList<Item.List>();
            RequestListener<Item.List> pageListener = new RequestListener<Item.List>() {
                public void onRequestFailure(SpiceException e) {
                    throw new AssertionError(e);
                }

                public void onRequestSuccess(Item.List items) {
                    pages.add(items);
                }
            };
            StreamRequest first = new StreamRequest(context);
            manager.fetchFresh(first, first.getCacheKey(), -1, pageListener);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return pages.size() == 1;
                }
            });
            assertEquals(2, pages.get(0).size());
            String next = pages.get(0).getPagingUrls().getNext();
            assertNotNull(next);
            // The next link is a relative path carrying page=2, and loadPaged takes it as given.
            assertTrue(next, next.startsWith("/") && next.contains("page=2"));

            manager.loadPaged(next, first, first.getCacheKey(), pageListener);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return pages.size() == 2;
                }
            });
            // Four items with a page size of 2 means the listener gets the first page's items
            // joined with page two's, not page two alone.
            assertEquals(4, pages.get(1).size());
        } finally {
            server.pageSize(10);
        }
    }
}
