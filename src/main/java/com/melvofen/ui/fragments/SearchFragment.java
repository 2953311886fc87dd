/*
 * Searches users for the query in the host activity's intent and lists the results. onCreateView
 * adds a FriendSuggestionsFragment child once, wires the result list and prepares the
 * recent-queries store. Each onStart sets a new adapter, saves the query, shows the loading layout
 * and starts an uncached SearchUsersRequest with this fragment as listener. On success the adapter
 * is filled and the loading layout is swapped for the results; on failure only a toast is shown.
 */
package com.melvofen.ui.fragments;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.user.SearchUsersRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.adapters.UserAdapter;

public final class SearchFragment extends SpiceFragment implements com.octo.android.robospice.request.listener.RequestListener {

    private ListView resultsList;
    private UserAdapter usersAdapter;
    private View searchTextView;
    private View loadingLayout;
    private SearchRecentSuggestions recentSuggestions;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        android.support.v4.app.FragmentManager fragmentManager = getChildFragmentManager();

        // add the suggestions fragment only once
        if (fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0) {
            // The child fragment goes into the container with the root view's own id.
            fragmentManager.beginTransaction().add(view.getId(), new FriendSuggestionsFragment()).commit();
        }

        searchTextView = view.findViewById(R.id.search_text);
        loadingLayout = view.findViewById(R.id.loading_layout);
        // The authority and mode must match the recent-suggestions provider's own setup.
        recentSuggestions = new SearchRecentSuggestions(getActivity(), "com.melvofen.providers.RecentSuggestionsProvider",
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

        resultsList = (ListView) view.findViewById(R.id.listview_results);
        resultsList.setOnItemClickListener(new SearchItemClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host activity must be an InAppNotificationActivity, or this cast throws.
        usersAdapter = new UserAdapter((InAppNotificationActivity) getActivity());
        resultsList.setAdapter(usersAdapter);

        final String query = getActivity().getIntent().getStringExtra(SearchManager.QUERY);
        recentSuggestions.saveRecentQuery(query, null);

        // The hint text and the old results stay hidden until the new search answers.
        searchTextView.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        BaseRequest request = new SearchUsersRequest(getActivity(), query).noCache();
        request.listener = this;
        startRequest(request);

        logStartupTime();
    }

    @Override
    public void onRequestSuccess(final Object result) {
        User.List users = (User.List) result;
        usersAdapter.setUsers(users);
        // The results list replaces the loading layout only after the adapter has the new users.
        loadingLayout.setVisibility(View.GONE);
        resultsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFailure(final com.octo.android.robospice.persistence.exception.SpiceException e) {
        // The loading layout stays visible after a failure.
        Toast.makeText(getActivity(), R.string.search_friends_failed_toast, Toast.LENGTH_SHORT).show();
    }

}
