/*
 * Pages through a user's friends list, showing a list_item_loading_friends row while fetching.
 * Each loaded page is handed as a whole User.List to the owning fragment's user adapter.
 */
package com.melvofen.ui.fragments;

import com.melvofen.R;
import com.melvofen.model.PagingAware;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.ui.adapters.BaseEntityAdapter;
import com.melvofen.ui.adapters.PagingAdapter;

final class FriendsPagingAdapter extends PagingAdapter {
    final UserListFragment owner;

    FriendsPagingAdapter(final UserListFragment owner, final BaseEntityAdapter baseAdapter, final PagedRequest pagedRequest, final User.List friends) {
        super(baseAdapter, R.layout.list_item_loading_friends, pagedRequest, friends, false);
        this.owner = owner;
    }

    @Override
    public final void onPageLoaded(PagingAware pagingAware) {
        // The page is cast to User.List, so the paged request must produce friend lists.
        User.List friends = (User.List) pagingAware;
        // The owner's adapter, not this wrapper, receives the users shown in the list.
        owner.adapter.setUsers(friends);
    }
}
