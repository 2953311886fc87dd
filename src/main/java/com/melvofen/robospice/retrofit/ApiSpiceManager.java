/*
 * Two-level cached request front end over RoboSpice. getInstance gives one manager per Context,
 * and all managers share the static L1Cache instance, the lazily built L2 CacheManager and the
 * table of request start times. Most fetches go through dispatchRequest, which answers from L1,
 * then L2, then the network, wrapping the listener so that L2 and network results land in L1 and
 * failures pass through logging. Requests dispatched before start(Context) wait in a queue that
 * start drains. start must receive the same Context the manager was created for.
 */
package com.melvofen.robospice.retrofit;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.melvofen.utils.AppUtils;
import com.melvofen.model.PagingAware;
import com.melvofen.robospice.retrofit.listeners.CacheRefreshListener;
import com.melvofen.robospice.retrofit.obtainers.ObtainerBase;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.PagedRequest;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One manager per Context, all sharing one L1 cache and one static L2 cache manager. Requests made
 * before start(Context) are queued and run there.
 */
public final class ApiSpiceManager extends com.octo.android.robospice.SpiceManager {

    /**
     * Weak keys let an entry go once its Context is collected. Each manager holds its Context only
     * through contextRef, so a value does not keep its own key alive. Read and written only inside
     * synchronized getInstance.
     */
    private static final Map<Context, ApiSpiceManager> instancesByContext = new WeakHashMap<Context, ApiSpiceManager>();
    /**
     * Shared L2 cache, created by the first getCacheManager call and also handed to
     * MelvofenSpiceService.
     */
    private static com.octo.android.robospice.persistence.CacheManager cacheManager = null;
    /**
     * KEY - request cacheKey<br/>
     * VALUE - time when requested
     */
    static final Map<String, Long> lastRequestTimes = Collections.synchronizedMap(new HashMap<String, Long>());
    
    private final boolean asyncEnabled = true;
    /**
     * Holds requests dispatched before start; start drains it through executePendingRequests.
     */
    private final Queue<BaseRequest> pendingRequests;
    public final L1Cache cache;
    /**
     * Context for which the manager was built.
     */
    public WeakReference<Context> contextRef;

    private ApiSpiceManager(Context context) {
        super(MelvofenSpiceService.class);

        // The first manager built creates the shared L1Cache, and every later manager reuses that
        // same instance.
        if (L1Cache.instance == null)
            L1Cache.instance = new L1Cache();
        
        cache = L1Cache.instance;

        pendingRequests = new ConcurrentLinkedQueue<BaseRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Formats the time elapsed since startTime; for example, a start 42 ms ago yields "[42 ms] ".
     */
    private static String elapsedPrefix(long startTime) {
        return "[" + (System.currentTimeMillis() - startTime) + " ms] ";
    }

    /**
     * The same Context always returns the same manager; the first call for a Context creates and
     * records it.
     */
    public static synchronized ApiSpiceManager getInstance(Context context) {
        ApiSpiceManager manager = instancesByContext.get(context);
        if (manager == null) {
            manager = new ApiSpiceManager(context);
            instancesByContext.put(context, manager);
        }

        return manager;
    }

    public static com.octo.android.robospice.persistence.CacheManager getCacheManager(Application application) {
        // Built on first use with one persister that reads and writes through the Gson converter
        // from AppUtils, the same converter the service uses, with keys run through
        // DefaultKeySanitizer.
        if (cacheManager == null) {
            cacheManager = new com.octo.android.robospice.persistence.CacheManager();

            try {
                com.octo.android.robospice.persistence.file.InFileObjectPersisterFactory persister = new com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory(application, AppUtils.createGsonConverter());
                persister.setKeySanitizer(new com.octo.android.robospice.persistence.keysanitation.DefaultKeySanitizer());

                cacheManager.addPersister(persister);
            } catch (com.octo.android.robospice.persistence.exception.CacheCreationException exception) {
                // Not kept without its persister: the next call tries again.
                cacheManager = null;
                throw new IllegalStateException("Cannot create cache manager!", exception);
            }
        }

        return cacheManager;
    }

    //region Overriden methods from super manager--------------------------------------------------

    @Override
    public final synchronized void start(Context context) {
        new StringBuilder("STARTING API MANAGER: ").append(this);

        // The Context must be the one passed to getInstance; any other Context throws before the
        // library starts.
        AppUtils.throwIfTrue(context != contextRef.get(),
            "Wrong context: passed %s as an argument and MelvofenAPISpiceManager is bound to %s", context, contextRef.get());

        super.start(context);

        // Drained after super.start so queued requests run on a started manager, and both steps
        // happen under this method's lock.
        executePendingRequests();
    }

    @Override
    public final synchronized void shouldStop() {
        new StringBuilder("STOPPING API MANAGER: ").append(this);

        super.shouldStop();
    }

    @Override
    public final String toString() {
        return super.toString() + " FOR " + contextRef.get();
    }

    //endregion------------------------------------------------------------------------------------

    //region Requests manipulation-----------------------------------------------------------------

    public final <T extends PagingAware, R> PagedRequest<T, R> loadPaged(String accessToken,
                                                                         PagedRequest<T, R> previousRequest,
                                                                         Object cacheKey,
                                                                         com.octo.android.robospice.request.listener.RequestListener<T> listener) {

        Application application = (Application) contextRef.get().getApplicationContext();
        com.octo.android.robospice.persistence.CacheManager cacheManager = getCacheManager(application);
        // Age 0 reads L1 at any age, and L2 is read, also at any age, only when L1 has nothing.
        // Cache errors are logged and leave lastResult null, and that null is then passed to
        // createNextPage.
        T lastResult = (T) cache.get(cacheKey, 0);

        if (lastResult == null) {
            try {
                lastResult = cacheManager.<T>loadDataFromCache(previousRequest.getResultType(), cacheKey, 0);
            } catch (com.octo.android.robospice.persistence.exception.CacheLoadingException exception) {
                Log.e("MelvofenAPISpiceManager", "Error while managing cache.", exception);
            } catch (com.octo.android.robospice.persistence.exception.CacheCreationException exception) {
                Log.e("MelvofenAPISpiceManager", "Error while managing cache.", exception);
            }
        }

        //request next page result

        PagedRequest<T, R> nextPageRequest = previousRequest.createNextPage(accessToken, lastResult);

        //actual request

        com.octo.android.robospice.request.listener.RequestListener<T> wrappingListener = new CachingRequestListener<T>(cache, cacheManager, cacheKey, listener);

        // Calls super.execute directly, so unlike dispatchRequest this request is not queued
        // before start and gets no LoggingRequestListener. The response is saved to L2 and L1 by
        // CachingRequestListener.
        super.execute(nextPageRequest, wrappingListener);

        // Returned so the caller can pass it back as previousRequest for the following page.
        return nextPageRequest;
    }

    /**
     * Lets a stale, any-age L1 or L2 result be delivered at once while the network request still
     * runs.
     */
    public final <T, R> void fetchWithCache(BaseRequest<T, R> request, Object cacheKey, long ttlMs, com.octo.android.robospice.request.listener.RequestListener<T> listener) {

        dispatchRequest(request, cacheKey, ttlMs, listener, true);
    }

    /**
     * Only cache results younger than ttlMs are used. A clean hit ends the call; otherwise only
     * the network answers.
     */
    public final <T, R> void fetchFresh(BaseRequest<T, R> request, Object cacheKey, long ttlMs, com.octo.android.robospice.request.listener.RequestListener<T> listener) {

        dispatchRequest(request, cacheKey, ttlMs, listener, false);
    }

    public final <T, R> void fetch(BaseRequest<T, R> request, com.octo.android.robospice.request.listener.RequestListener<T> listener) {

        // Records the start time that RefreshOnCompleteListener later turns into a freshness
        // window for this key.
        lastRequestTimes.put(request.getCacheKey(), System.currentTimeMillis());

        fetchFresh(request, request.getCacheKey(), request.getCacheDuration(), listener);
    }

    @SuppressWarnings("unchecked")
    public final <T> void fetchAll(com.octo.android.robospice.request.SpiceRequest<T> masterRequest, com.octo.android.robospice.request.listener.RequestListener<T> listener, BaseRequest... slaveRequests) {
        long time = System.currentTimeMillis();

        // Every slave key gets the same timestamp, which RefreshOnCompleteListener reads back.
        for (BaseRequest request : slaveRequests) {
            lastRequestTimes.put(request.getCacheKey(), time);
        }

        // The cast selects the CachedSpiceRequest overload of execute.
        if (masterRequest instanceof com.octo.android.robospice.request.CachedSpiceRequest) {
            execute((com.octo.android.robospice.request.CachedSpiceRequest<T>) masterRequest, new CacheRefreshListener(this, listener, slaveRequests));
        } else {
            execute(masterRequest, new CacheRefreshListener(this, listener, slaveRequests));
        }
    }

    @SuppressWarnings("unchecked")
    public final <T, R> void executeRequest(BaseRequest<T, R> request) {
        // Goes through this class's addListenerIfPending, so a pending result also lands in L1. If
        // no request with that type and key is pending, RefreshOnCompleteListener may fetch it
        // again.
        addListenerIfPending(request.getResultType(), request.getCacheKey(), new RefreshOnCompleteListener(this, request));
    }

    /**
     * Core for all requests (fetching).
     */
    @SuppressWarnings("unchecked")
    private <T, R> void dispatchRequest(BaseRequest<T, R> request,
                                        Object cacheKey,
                                        long cacheDuration,
                                        com.octo.android.robospice.request.listener.RequestListener<T> listener,
                                        boolean allowCache) {

        long requestStart = System.currentTimeMillis();
        new StringBuilder("Processing request: ").append(request);

        // Set to false once a dirty L1 value has been delivered, so L2 is skipped and the network
        // request follows.
        boolean shouldGetL2CacheInstantly = true;

        AppUtils.throwIfTrue(false, "Invalid async level: %s", 3);

        if (cacheKey != null) {
            //get L1 clean cache value
            T result = (T) cache.get(cacheKey, cacheDuration);
            // Example: with ttl 60000, an L1 entry 30 s old is delivered and the call ends with no
            // network request, while one 90 s old misses here. A duration of 0 accepts any age,
            // and -1 matches nothing stamped in the past.
            if (result != null) {
                //should load immediately
                new StringBuilder().append(elapsedPrefix(requestStart)).append("Instantly loading request from L1 cache: ").append(request);
                listener.onRequestSuccess(result);

                return;
            } else if (allowCache) {
                //get L1 dirty cache value
                T dirtyResult = (T) cache.get(cacheKey, 0);
                if (dirtyResult != null) {
                    //should load immediately
                    new StringBuilder().append(elapsedPrefix(requestStart)).append("Instantly loading request from DIRTY L1 cache: ").append(request);
                    listener.onRequestSuccess(dirtyResult);

                    //data is DIRTY, skip the L2 cache
                    shouldGetL2CacheInstantly = false;
                }
            }
        }

        //bury with L1Caching listener

        if (cacheKey != null) {
            // From here on, any success, whether from L2 or the network, is also written to L1
            // with a new timestamp.
            listener = new L1CachingListener<T>(cache, cacheKey, listener);

            // L2 is read only when no dirty L1 value went out and either stale data is allowed or
            // the duration is not -1. fetchFresh with -1 therefore goes straight to the network.
            if (shouldGetL2CacheInstantly && (allowCache || cacheDuration != -1)) {
                //load from L2 synchronously
                Application application = (Application) contextRef.get().getApplicationContext();
                com.octo.android.robospice.persistence.CacheManager cacheManager = ApiSpiceManager.getCacheManager(application);

                try {
                    new StringBuilder("Instantly loading request from L2 cache: ").append(request);

                    // Read synchronously on the calling thread. The second read below passes 0,
                    // the same any-age convention used for L1.
                    T result = cacheManager.loadDataFromCache(request.getResultType(), cacheKey, cacheDuration);
                    if (result != null) {
                        //should load immediately
                        new StringBuilder().append(elapsedPrefix(requestStart)).append("Instantly request loaded from L2 cache: ").append(request);
                        // A clean L2 hit is copied into L1 by the wrapper and ends the call
                        // without a network request.
                        listener.onRequestSuccess(result);

                        return; // skip the request below
                    }
                    else if (allowCache) {
                        T dirtyResult = cacheManager.loadDataFromCache(request.getResultType(), cacheKey, 0);
                        if (dirtyResult != null) {
                            //should load immediately, the request still runs
                            new StringBuilder().append(elapsedPrefix(requestStart)).append("Instantly request loaded from L2 dirty cache: ").append(request);
                            // The stale L2 value is delivered and the request still runs below, so
                            // the listener can be called twice.
                            listener.onRequestSuccess(dirtyResult);
                        } else {
                            new StringBuilder("Result NOT in L2 clean nor dirty cache for request: ").append(request);
                        }
                    } else {
                        new StringBuilder("Result NOT in L2 clean cache for request: ").append(request);
                    }
                } catch (com.octo.android.robospice.persistence.exception.SpiceException exception) {
                    // Cache errors are only logged; the network request still runs.
                    Log.w("FETCH", "RoboSpice threw an exception while using L2 cache.", exception);
                }
            }
        }

        //wrap with logging listener to catch and monitor failures

        listener = new LoggingRequestListener<T, R>(request, listener);

        //launch request

        if (isStarted()) {
            new StringBuilder("Executing Spice request: ").append(request).append(" ON ").append(this);

            // Passes -1 as the library cache duration, since the cache lookups above have already
            // been done here.
            super.execute(request, cacheKey, -1L, listener);
        } else {
            new StringBuilder("Queueing Spice request: ").append(request).append(" ON ").append(this);

            //save those paramaters locally
            request.cacheDuration = cacheDuration;
            // The key, the duration and the wrapped listener are kept on the request until the
            // queue is drained.
            request.queuedCacheKey = cacheKey;
            // The stored listener is the full wrapper chain, so queued requests keep L1 caching
            // and logging when executePendingRequests runs them.
            request.listener = listener;

            pendingRequests.add(request);
        }
    }

    /**
     * Every pending-listener registration on this manager is wrapped so that results reach L1. The
     * PendingRequestListener constructor it picks keeps onRequestNotFound reaching the caller's
     * listener.
     */
    @Override
    public final <T> void addListenerIfPending(Class<T> spiceRequestResultType, Object requestCacheKey, com.octo.android.robospice.request.listener.PendingRequestListener<T> requestListener) {
        //bury with L1Caching listener
        super.addListenerIfPending(spiceRequestResultType, requestCacheKey, new L1CachingListener<T>(cache, requestCacheKey, requestListener));
    }

    public final <T> void executeObtainer(ObtainerBase<T> obtainer) {
        // The obtainer builds its request for the bound Context and serves as its own listener.
        BaseRequest<T, ?> request = obtainer.createRequestWithPolicy(contextRef.get());

        fetchFresh(request, request.getCacheKey(), request.getCacheDuration(), obtainer);
    }

    private void executePendingRequests() {
        if (!pendingRequests.isEmpty()) {

            new StringBuilder("EXECUTING PENDING REQUESTS: ").append(this);

            while (true) {
                // Polls until the queue is empty, so requests added while draining are also run.
                BaseRequest request = pendingRequests.poll();

                if (request != null) {
                    new StringBuilder("Executing pending request: ").append(request).append(" ON ").append(this);
                    super.execute(request, request.queuedCacheKey, request.getCacheDuration(), request.getListener());
                } else {
                    break;
                }
            }
        } else {
            new StringBuilder("NO PENDING REQUESTS: ").append(this);
        }
    }
    //endregion------------------------------------------------------------------------------------
}
