/*
 * Loads a user's friends when the fragment starts and shows them in a list, with an optional
 * filter header chosen by the "filterResource" argument. The first result creates the user
 * adapter, through the overridable createAdapter, and a paging wrapper tied to the current
 * request. Later pages and results update that same adapter. Failures show a toast and an empty
 * list, and subclasses change the adapter, headers or click handling after calling onCreateView.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.robospice.retrofit.user.FriendsRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.adapters.PagingAdapter;
import com.melvofen.ui.adapters.UserAdapter;

public class UserListFragment extends UserReferenceFragment implements RequestListener<User.List> {

    protected ListView listView;

    /**
     * Null until the first result. The filter watcher and the paging adapter both use it.
     */
    protected UserAdapter adapter;

    private View loadingView;

    /**
     * Wraps adapter and is the adapter the list view shows. It is created once, with the request
     * that is current at that time.
     */
    protected PagingAdapter<User,User.List> friendsAdapter;

    @Override
    public final void onResult(User user) { /* do nothing */ }


    public static UserListFragment newInstance(UserReference userReference) {
        UserListFragment fragment = new UserListFragment();
        fragment.getArguments().putBoolean("active", true);
        fragment.getArguments().putParcelable("userReference", userReference);
        fragment.getArguments().putInt("filterResource", R.layout.view_friends_filter);
        return fragment;
    }

    public UserListFragment() {
        // Capacity 3 fits the three arguments from newInstance.
        setArguments(new Bundle(3));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);

        listView = (ListView) view.findViewById(R.id.listview_friends);
        loadingView = view.findViewById(R.id.loading_layout);

        // A missing or zero id means no filter header.
        int filterResourceId = getArguments().getInt("filterResource", 0);
        if (filterResourceId > 0) {
            View postFilterView = inflater.inflate(filterResourceId, listView, false);
            EditText filterEditText = (EditText) postFilterView.findViewById(R.id.filter_edit_text);
            ImageButton clearFilterButton = (ImageButton) postFilterView.findViewById(R.id.clear_button);
            // The clear button empties the field, which fires the watcher and so resets the
            // filter.
            clearFilterButton.setOnClickListener(new ClearFilterClickListener(this, filterEditText));
            filterEditText.addTextChangedListener(new FilterTextWatcher(this));
            listView.addHeaderView(postFilterView);
        }

        // Subclasses may replace this listener after calling super.
        listView.setOnItemClickListener(new FriendClickListener(this));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A request starts only while currentRequest is null, so later starts do not send another.
        if (currentRequest == null) {
            BaseRequest friendsRequest = new FriendsRequest(getActivity(), userReference).noCache();
            friendsRequest.listener = this;
            startRequest(friendsRequest);
        }
        logStartupTime();
    }

    private void showFriends(User.List friends) {
        // A null friendsAdapter marks the first result, and currentRequest must then be a
        // PagedRequest or the cast throws.
        if(friendsAdapter == null) {
            adapter = createAdapter();
            friendsAdapter = new FriendsPagingAdapter(this, adapter, (PagedRequest) currentRequest, friends);
        }
        // A recreated list view starts with no adapter and gets the existing wrapper again, along
        // with the users it already holds.
        if(listView.getAdapter() == null) {
            listView.setAdapter(friendsAdapter);
        }
        // Each result replaces the shown users and refreshes the paging state from the new list.
        adapter.setUsers(friends);
        friendsAdapter.updatePagingUrls(friends);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    protected UserAdapter createAdapter() {
        // The host activity must be an InAppNotificationActivity, or this cast throws.
        return new UserAdapter((InAppNotificationActivity) getActivity());
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(getActivity(), R.string.get_friends_failed_toast, Toast.LENGTH_SHORT).show();
        // An empty list still builds the adapters and replaces the loading view, so the list shows
        // with no rows.
        showFriends(new User.List());
    }

    @Override
    public void onRequestSuccess(User.List friends) {
        showFriends(friends);
    }
}
