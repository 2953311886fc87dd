/*
 * Base for fragments that reach the API through ApiSpiceManager and load images through Picasso. A
 * subclass calls startRequest, which stores the request as currentRequest and fetches it with its
 * cache key and duration; forceRefresh fetches the same request through fetchFresh. Both set
 * requestPending and wrap the request's listener in a LoadingRequestListener, which clears the
 * flag when the request ends; onResume executes currentRequest again only while nothing is
 * pending. onAttach checks the host activity and creates the image loader, so loadImage works only
 * after attach.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.SpiceBaseActivity;

/**
 * Base class for all fragments that need api access.
 */
public abstract class SpiceFragment<T> extends Fragment {

    private Picasso imageLoader;
    /**
     * Stays null unless the parent fragment implements FragmentCallback when onCreate runs.
     */
    public FragmentCallback parentListener;
    /**
     * Set at the start of onStart; logStartupTime measures from it.
     */
    private long startTimeMillis;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws for any host that is neither an InAppNotificationActivity nor a
        // SpiceBaseActivity.
        if (!(activity instanceof InAppNotificationActivity) && !(activity instanceof SpiceBaseActivity)) {
            throw new IllegalStateException(
                    "AbstractSpiceFragment has to be added to an " + "AbstractSpiceActionBarActivity. Otherwise, we "
                            + "cannot guarantee that the SpiceManager will be started.");
        }
        imageLoader = Picasso.with(activity);
        // Debug message that is built but not logged.
        new StringBuilder("attach ").append(getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parentFragment = getParentFragment();
        if ((parentFragment instanceof FragmentCallback)) {
            parentListener = (FragmentCallback) parentFragment;
        }
    }

    @Override
    public void onStart() {
        startTimeMillis = System.currentTimeMillis();
        super.onStart();
        new StringBuilder("starting ").append(getClass().getSimpleName());
    }

    /**
     * True from the start of a fetch until LoadingRequestListener sees its result.
     */
    boolean requestPending;

    @Override
    public final void onResume() {
        super.onResume();
        // Executes the stored request again on each resume when no fetch is pending, so data is
        // fetched again after the fragment returns.
        if (currentRequest != null && !requestPending) {
            ApiSpiceManager.getInstance(getActivity()).executeRequest(currentRequest);
        }
    }

    public final void logStartupTime() {
        long stopTimeMillis = System.currentTimeMillis();
        // Example: started at 1000 ms and called at 1250 ms gives 250.
        long startupTime = stopTimeMillis - startTimeMillis;
        new StringBuilder("started ").append(getClass().getSimpleName()).append(" in ").append(startupTime).append(" ms");
    }

    @Override
    public void onStop() {
        new StringBuilder("stop ").append(getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public final void onDetach() {
        new StringBuilder("detach ").append(getClass().getSimpleName());
        super.onDetach();
    }

    public final void loadImage(String url, ImageView imageView, int placeHolderResId) {
        RequestCreator request = imageLoader.load(url);
        request.noFade();
        // Zero or a negative id means no placeholder.
        if (placeHolderResId > 0) {
            request.placeholder(placeHolderResId);
        }
        // Passing a null callback means no notice on success or error.
        request.into(imageView, null);
    }

    /**
     * Null until startRequest; subclasses check it to choose between starting a request and
     * forceRefresh.
     */
    public BaseRequest<T, ?> currentRequest;

    public final void startRequest(BaseRequest<T, ?> request) {
        currentRequest = request;
        executeRequest();
    }

    protected final void executeRequest() {
        // Set before fetching so that onResume() does not send the same request again meanwhile.
        // currentRequest must be non-null.
        requestPending = true;
        ApiSpiceManager spiceManager = ApiSpiceManager.getInstance(getActivity());
        spiceManager
                .fetchWithCache(currentRequest, currentRequest.getCacheKey(), currentRequest.getCacheDuration(),
                        new LoadingRequestListener(this, currentRequest.getListener()));
    }

    /**
     * Needs a non-null currentRequest; it fetches that request again with its cache key and passes
     * -1 as the duration.
     */
    public final void forceRefresh() {
        requestPending = true;
        ApiSpiceManager.getInstance(getActivity()).fetchFresh(currentRequest, currentRequest.getCacheKey(), -1L,
                new LoadingRequestListener(this, currentRequest.getListener()));
    }
}
