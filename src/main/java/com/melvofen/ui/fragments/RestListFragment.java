/*
 * Renders a bounded list of REST entities as child views added straight into a container.
 * Subclasses supply the adapter, header, footer and the request start. onStart calls startLoading
 * only when no request exists; a successful result goes through onItemsLoaded to renderItems, and
 * a failure only hides the loading view. renderItems fills the adapter, adds at most maxItems rows
 * with dividers between them, tells the footer whether more items exist, and shows or hides the
 * whole fragment view by whether anything was added.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.RestEntity;
import com.melvofen.ui.adapters.BaseEntityAdapter;

import java.util.List;

/**
 * Base class for {@link SpiceFragment}s that render up to a maximum number of REST entities into a
 * container view, with an optional header, footer, loading layout and empty layout.
 */
public abstract class RestListFragment<T extends RestEntity> extends BandwidthAwareFragment implements RequestListener<Object> {

    /**
     * Found by containerResId in onCreateView; renderItems clears and refills it on each render.
     */
    @SuppressWarnings("UnusedDeclaration")
    public ViewGroup container;

    private final int containerResId;
    /**
     * Only its nullness is used: when non-null, the view with id loading_layout in the fragment
     * layout is looked up and hidden after loading.
     */
    private final Integer loadingLayoutResId;
    /**
     * Null means an empty result adds no header, footer or empty layout, so the fragment view is
     * hidden.
     */
    private final Integer emptyLayoutResId;
    private final int layoutResId;
    private View loadingView;
    /**
     * Upper bound on rendered rows; more items only make the footer's show-more flag true.
     */
    private final int maxItems;
    private final int dividerResId;
    private BaseEntityAdapter<T> adapter;

    /**
     * Leaves out the empty layout, so empty results hide the fragment view.
     */
    public RestListFragment(int maxItems, int layoutResId, int containerResId, Integer loadingLayoutResId) {
        this(maxItems, layoutResId, containerResId, loadingLayoutResId, null);
    }

    public RestListFragment(int maxItems, int layoutResId, int containerResId, Integer loadingLayoutResId,
                            Integer emptyLayoutResId) {
        this.maxItems = maxItems;
        this.layoutResId = layoutResId;
        this.containerResId = containerResId;
        this.dividerResId = R.layout.divider_view;
        this.loadingLayoutResId = loadingLayoutResId;
        this.emptyLayoutResId = emptyLayoutResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(layoutResId, container, false);
        this.container = (ViewGroup) content.findViewById(containerResId);
        if (loadingLayoutResId != null) {
            loadingView = content.findViewById(R.id.loading_layout);
        }
        // Created with the view, so renderItems must not run before onCreateView.
        adapter = createAdapter();
        return content;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // With a request already present, SpiceFragment.onResume executes it again unless a fetch
        // is pending.
        if (currentRequest == null) {
            startLoading();
        }
        logStartupTime();
    }

    public abstract void startLoading();

    public abstract BaseEntityAdapter<T> createAdapter();

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Object result) {
        onItemsLoaded((List<T>) result);
    }

    public void renderItems(List<? extends T> items) {
        adapter.replaceItems(items);
        int itemCount = adapter.getCount();
        // Example: maxItems 3 and 5 items render 3 rows with the flag true; exactly 3 items render
        // all 3 with the flag false.
        boolean shouldShowMore = itemCount > maxItems;
        if (shouldShowMore) {
            itemCount = maxItems;
        }

        // Each render starts from an empty container, replacing the previous rows.
        container.removeAllViews();
        LayoutInflater inflater = null;
        // With no items and no empty layout nothing is inflated, so the container stays empty and
        // the fragment view is hidden below.
        if (itemCount > 0 || emptyLayoutResId != null) {
            inflater = getLayoutInflater();
            View header = inflateHeader(inflater, container);
            if (header != null) {
                container.addView(header);
            }
            if (itemCount > 0) {
                for (int i = 0; i < itemCount; i++) {
                    // No recycled view is passed, so the adapter builds a new view for every row.
                    View child = adapter.getView(i, null, container);
                    container.addView(child);
                    // Dividers go only between rows: 3 rows get 2 dividers.
                    if (i < itemCount - 1) {
                        inflater.inflate(dividerResId, container);
                    }
                    // Gets the passed list and the row index; the default hook returns null, which
                    // leaves rows without a click listener.
                    View.OnClickListener onClickListener = createItemClickListener(items, i);
                    if (onClickListener != null) {
                        child.setOnClickListener(onClickListener);
                    }
                }
            } else if (emptyLayoutResId != null) {
                inflater.inflate(emptyLayoutResId, container);
            }
            View footer = inflateFooter(inflater, container, shouldShowMore);
            if (footer != null) {
                // A divider precedes the footer only when a footer exists.
                inflater.inflate(dividerResId, container);
                container.addView(footer);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Visibility follows what was actually added, so an empty render hides the fragment's view.
        if (container.getChildCount() > 0) {
            getView().setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * Hook for row clicks; position is a row index from 0 to the rendered count minus one.
     */
    protected View.OnClickListener createItemClickListener(List<? extends T> items, int position) {
        return null;
    }

    public abstract View inflateHeader(LayoutInflater inflater, ViewGroup container);

    /**
     * showMoreButton is true only when the items exceed maxItems.
     */
    public abstract View inflateFooter(LayoutInflater inflater, ViewGroup container,
                                       boolean showMoreButton);

    /**
     * Hook between the request result and rendering; the default renders the items unchanged.
     */
    public void onItemsLoaded(List<? extends T> items) {
        renderItems(items);
    }

    @Override
    public final void onRequestFailure(SpiceException e) {
        // The failed load ends the loading view, as a render does.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
