package com.melvofen.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.image.loading.ImageLoader;
import com.image.loading.ImageRequest;
import com.melvofen.robospice.retrofit.MelvofenSpiceManager;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.SpiceBaseActivity;

/**
 * Base class for all fragments that need api access.
 */
public abstract class SpiceFragment<T> extends Fragment {

    private ImageLoader imageLoader;
    public FragmentCallback parentListener;
    private long startTimeMillis;

    /**
     * Fails fast unless the host is one of the two accepted activity types, since the request
     * manager is taken from the host.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof InAppNotificationActivity) && !(activity instanceof SpiceBaseActivity)) {
            throw new IllegalStateException(
                    "AbstractSpiceFragment has to be added to an " + "AbstractSpiceActionBarActivity. Otherwise, we "
                            + "cannot guarantee that the SpiceManager will be started.");
        }
        imageLoader = ImageLoader.get(activity);
        // Debug message that is built but not logged.
        new StringBuilder("attach ").append(getClass().getSimpleName());
    }

    @Override
    public void a(Bundle o) {
        super.a(o);
        // Only a parent implementing FragmentCallback is kept; otherwise parentListener stays
        // null.
        Fragment parentFragment = F;
        if ((parentFragment instanceof FragmentCallback)) {
            parentListener = (FragmentCallback) parentFragment;
        }
    }

    @Override
    public void b() {
        // Taken before the superclass step so that logStartupTime includes it.
        startTimeMillis = System.currentTimeMillis();
        super.b();
        new StringBuilder("starting ").append(getClass().getSimpleName());
    }

    /**
     * True from the moment a request is sent until LoadingRequestListener receives its result or
     * failure.
     */
    boolean requestPending;

    @Override
    public final void l() {
        super.l();
        // Re-sends the current request only when none is in flight, which avoids a duplicate
        // fetch.
        if (currentRequest != null && !requestPending) {
            MelvofenSpiceManager.getInstance(D).executeRequest(currentRequest);
        }
    }

    public final void logStartupTime() {
        long stopTimeMillis = System.currentTimeMillis();
        long startupTime = stopTimeMillis - startTimeMillis;
        new StringBuilder("started ").append(getClass().getSimpleName()).append(" in ").append(startupTime).append(" ms");
    }

    @Override
    public void c() {
        new StringBuilder("stop ").append(getClass().getSimpleName());
        super.c();
    }

    @Override
    public final void a() {
        new StringBuilder("detach ").append(getClass().getSimpleName());
        super.a();
    }

    public final void loadImage(String url, ImageView imageView, int placeHolderResId) {
        ImageRequest request = imageLoader.load(url);
        request.enabled = true;
        // Zero or a negative value means no placeholder.
        if (placeHolderResId > 0) {
            request.setPlaceholder(placeHolderResId);
        }
        request.into(imageView, null);
    }

    public BaseRequest<T, ?> currentRequest;

    /**
     * Replaces the current request; later re-sends and forceRefresh reuse it.
     */
    public final void startRequest(BaseRequest<T, ?> request) {
        currentRequest = request;
        executeRequest();
    }

    protected final void executeRequest() {
        // Set before fetching so that l() does not send the same request again meanwhile.
        // currentRequest must be non-null.
        requestPending = true;
        MelvofenSpiceManager spiceManager = MelvofenSpiceManager.getInstance(D);
        spiceManager
                .fetchWithCache(currentRequest, currentRequest.getCacheKey(), currentRequest.getCacheDuration(),
                        new LoadingRequestListener(this, currentRequest.getListener()));
    }

    /**
     * Bypasses the cache, passing -1 as the duration. currentRequest must already be set.
     */
    public final void forceRefresh() {
        requestPending = true;
        MelvofenSpiceManager.getInstance(D).fetchFresh(currentRequest, currentRequest.getCacheKey(), -1L,
                new LoadingRequestListener(this, currentRequest.getListener()));
    }
}
