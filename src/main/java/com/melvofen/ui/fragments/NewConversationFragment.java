/*
 * Lists users with FavouriteUserAdapter rows under the new-conversation filter header, where
 * tapping a row opens a conversation instead of a profile. Loading and filtering come from
 * UserListFragment.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvofen.R;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.adapters.FavouriteUserAdapter;
import com.melvofen.ui.adapters.UserAdapter;

public final class NewConversationFragment extends UserListFragment {

    public static NewConversationFragment newInstance(UserReference userReference) {
        NewConversationFragment fragment = new NewConversationFragment();
        fragment.getArguments().putBoolean("active", true);
        fragment.getArguments().putParcelable("userReference", userReference);
        // With filterResource set, the base class adds this layout as a list header.
        fragment.getArguments().putInt("filterResource", R.layout.view_new_conversation_filter);
        return fragment;
    }

    public NewConversationFragment() {
        // Capacity 3 fits the three arguments from newInstance.
        setArguments(new Bundle(3));
    }

    @Override
    protected final UserAdapter createAdapter() {
        // The host activity must be an InAppNotificationActivity, or this cast throws.
        return new FavouriteUserAdapter((InAppNotificationActivity) getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // This replaces the FriendClickListener that the base class just set, so it must come
        // after super.onCreateView.
        listView.setOnItemClickListener(new ConversationClickListener(this));

        return view;
    }
}
