/*
 * Base for screens that list feed items for a user. A subclass decides how to load items in
 * loadItems. Loaded lists pass through onItemsLoaded into renderItems, which builds a paging
 * adapter once, swaps its items and restores any saved scroll position a single time. setUser
 * starts the first load unless a request is already running.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.ui.adapters.ItemAdapter;
import com.melvofen.ui.adapters.PagingAdapter;

public abstract class ItemListFragment extends
		UserReferenceFragment implements RequestListener<Item.List> {

	protected ListView listView;
	private View loadingView;
	protected User user;
	private PagingAdapter<Item, Item.List> adapter;
	private Item.List items;
	private Parcelable listState;

	protected ItemListFragment() {
		// Reserves room for two arguments, which subclasses such as ProfileFragment fill in.
		Bundle arguments = new Bundle(2);
		this.setArguments(arguments);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_activities, container, false);

		this.listView = (ListView) rootView.findViewById(R.id.listview_intro);
		this.loadingView = rootView.findViewById(R.id.loading_layout);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
            // Keeps the list state saved by onSaveInstanceState so the first renderItems after
            // recreation can apply it.
            this.listState = savedInstanceState.getParcelable("listViewState");
        }
	}
	
	public void setUser(User user) {
		this.user = user;
		// A load starts only when no request is in progress, so setting the user again during a
		// running request sends nothing new.
		if (this.currentRequest == null) {
			this.loadItems(true);
		}
	}

	@Override
	public void onResult(User result) {
		this.setUser(result);
	}

	@Override
    public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.listView != null) {
			// Live scroll state is saved only while the list view exists. Otherwise the state
			// still waiting to be restored is saved again, so it is not lost.
			this.listState = this.listView.onSaveInstanceState();
		}
		outState.putParcelable("listViewState", this.listState);
	}

	protected void renderItems(Item.List items) {
		this.items = items;
		// The adapter is built on the first render only, wrapping the current request cast to
		// PagedRequest. currentRequest must therefore be a PagedRequest by then, or the cast
		// throws.
		if (this.adapter == null) {
			this.adapter = new ItemPagingAdapter(this, new ItemAdapter(getActivity(), user),
                    (PagedRequest)this.currentRequest, items);
		}
		if (this.listView.getAdapter() == null) {
			this.listView.setAdapter(this.adapter);
		}
		// Each render replaces the wrapped adapter's items and updates the paging URLs from the
		// new list.
		this.adapter.wrappedAdapter.replaceItems(items);
		this.adapter.updatePagingUrls(items);
		// Saved scroll state is applied once and then cleared, so later renders do not jump back
		// to the old position.
		if (listState != null) {
			listView.onRestoreInstanceState(listState);
			listState = null;
		}
		this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onRequestFailure(SpiceException e) {
		// An empty list is rendered only when nothing was shown before. Once items are on screen,
		// a failed load leaves them untouched.
		if (this.adapter == null) {
			this.renderItems(new Item.List());
		}
	}

	@Override
	public final void onRequestSuccess(Item.List items) {
		this.onItemsLoaded(items);
	}

	protected abstract void loadItems(boolean firstLoad);

	/**
	 * Hook for subclasses; by default loaded items are rendered directly.
	 */
	protected void onItemsLoaded(Item.List items) {
        this.renderItems(items);
	}
}
