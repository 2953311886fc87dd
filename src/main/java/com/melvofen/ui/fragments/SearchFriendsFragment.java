/*
 * Lists a user's friends under a search header whose auto-complete box suggests from the same
 * friend list. Loading comes from UserListFragment, and each result, or an empty list on failure,
 * is also fed to the search box's drop-down. Pressing search or picking a suggestion opens the
 * results screen through openSearchResults, while tapping a list row opens that user's profile. A
 * suggestions section is added once as a child, and the keyboard follows the fragment's
 * visibility.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.SearchResultsActivity;
import com.melvofen.ui.adapters.FavouriteUserAdapter;
import com.melvofen.ui.adapters.UserAdapter;
import com.melvofen.ui.adapters.UserSearchAdapter;

public final class SearchFriendsFragment extends UserListFragment {

    /**
     * Set in onCreateView; the search listeners read it through this field.
     */
    AutoCompleteTextView searchBox;

    // Opens the search results screen for the text typed into the search box.
    static void openSearchResults(SearchFriendsFragment fragment) {
        String queryString = fragment.searchBox.getText().toString();
        // Null, empty or whitespace-only text opens nothing; for example "  " is ignored.
        if(org.apache.commons.lang3.StringUtils.isNotBlank(queryString)) {
            Intent intent = new Intent(fragment.getActivity(), SearchResultsActivity.class);
            intent.putExtra("query", queryString);
            fragment.startActivity(intent);
        }
    }

    public static SearchFriendsFragment newInstance(UserReference userReference) {
        SearchFriendsFragment fragment = new SearchFriendsFragment();
        fragment.getArguments().putBoolean("active", true);
        fragment.getArguments().putParcelable("userReference", userReference);
        return fragment;
    }

    public SearchFriendsFragment() {
        // Capacity 2 fits "active" and "userReference". No filterResource is set, so the base
        // class adds no filter header.
        setArguments(new Bundle(2));
    }

    @Override
    protected final UserAdapter createAdapter() {
        return new FavouriteUserAdapter((InAppNotificationActivity) getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Without a filter header from the base class, this search header is the only list header.
        View postFilterView = inflater.inflate(R.layout.view_friends_header, listView, false);
        listView.addHeaderView(postFilterView);

        searchBox = (AutoCompleteTextView) listView.findViewById(R.id.autoCompleteTextView);
        searchBox.setOnClickListener(new SearchDropdownClickListener(this));
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchBox.setOnItemClickListener(new SearchDropdownItemListener(this));

        Activity activity = getActivity();
        int screenWidth;
        // Display.getSize exists from API 13; older versions use getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        // The drop-down spans the full screen width in pixels.
        searchBox.setDropDownWidth(screenWidth);

        // The suggestions child is added only on a fresh start, because after recreation the child
        // fragment manager restores it and another add would duplicate it.
        if(savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().
                    add(R.id.header_container, FriendSuggestionsFragment.newInstance(getArguments().getBoolean("active", false))).
                    commit();
        }

        // This replaces the base FriendClickListener, which opens the same profile screen.
        listView.setOnItemClickListener(new SearchProfileClickListener(this));

        return view;
    }

    private void showFriends(User.List friends) {
        // A new adapter is built for each result, so suggestions follow the latest friend list.
        UserSearchAdapter searchAdapter = new UserSearchAdapter(getActivity(), friends);
        searchBox.setAdapter(searchAdapter);
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        // After a failure the base class shows its toast and an empty list, and the drop-down gets
        // no suggestions.
        showFriends(new User.List());
    }

    @Override
    public final void onRequestSuccess(User.List friends) {
        super.onRequestSuccess(friends);
        showFriends(friends);
    }

    @Override
    public final void setUserVisibleHint(boolean active) {
        super.setUserVisibleHint(active);

        // searchBox is null until onCreateView runs, so earlier visibility calls only reach the
        // base class.
        if(searchBox != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(active) {
                // The box takes focus first, so the soft keyboard has a focused view to type into.
                searchBox.requestFocus();
                imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            }
        }
    }
}
