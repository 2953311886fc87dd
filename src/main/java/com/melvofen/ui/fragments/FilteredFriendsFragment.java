/*
 * A friends list that shows the friends filter header and plain user rows; loading, filtering and
 * clicks come from UserListFragment, and only the adapter choice differs.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;

import com.melvofen.R;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.adapters.PlainUserAdapter;
import com.melvofen.ui.adapters.UserAdapter;

public final class FilteredFriendsFragment extends UserListFragment {

    public static FilteredFriendsFragment newInstance(UserReference userReference) {
        FilteredFriendsFragment fragment = new FilteredFriendsFragment();
        // getArguments already returns a bundle here because the constructor sets one.
        fragment.getArguments().putBoolean("active", true);
        fragment.getArguments().putParcelable("userReference", userReference);
        fragment.getArguments().putInt("filterResource", R.layout.view_friends_filter);
        return fragment;
    }

    public FilteredFriendsFragment() {
        // Capacity 3 fits the three arguments that newInstance puts.
        setArguments(new Bundle(3));
    }

    @Override
    protected final UserAdapter createAdapter() {
        // The host activity must be an InAppNotificationActivity, or this cast throws.
        return new PlainUserAdapter((InAppNotificationActivity) getActivity());
    }
}
