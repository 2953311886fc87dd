/*
 * Pages through a list of items, showing a list_item_loading_items row while fetching. Each loaded
 * page replaces the wrapped adapter's contents.
 */
package com.melvofen.ui.fragments;

import com.melvofen.R;
import com.melvofen.model.PagingAware;
import com.melvofen.model.items.Item;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.ui.adapters.BaseEntityAdapter;
import com.melvofen.ui.adapters.PagingAdapter;

final class ItemPagingAdapter extends PagingAdapter {
    final ItemListFragment owner;

    ItemPagingAdapter(final ItemListFragment owner, final BaseEntityAdapter baseAdapterWrapper, final PagedRequest pagedRequest, final Item.List items) {
        super(baseAdapterWrapper, R.layout.list_item_loading_items, pagedRequest, items, false);
        this.owner = owner;
    }

    @Override
    public final void onPageLoaded(PagingAware pagingAware) {
        // The page is cast to Item.List, so the paged request must produce item lists.
        Item.List items = (Item.List) pagingAware;
        wrappedAdapter.replaceItems(items);
    }
}
