/*
 * Shows one user's friends as a row of avatars plus a friend count, and opens the full friends
 * screen when the section is tapped. newInstance stores the user reference and four margins as
 * arguments, and onCreateView applies the margins to the section root. onStart loads the friend
 * list with a one-hour cache and the count with a separate one-minute request. When the list
 * arrives, an AvatarRowLayoutListener is attached to the avatar container's layout pass, the size
 * is recorded, and the parent listener is told to refresh.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.user.FriendsCountRequest;
import com.melvofen.robospice.retrofit.user.FriendsRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;

public final class FriendsFragment extends UserReferenceFragment implements com.octo.android.robospice.request.listener.RequestListener {

    LinearLayout imageContainer;
    TextView friendsCountTextView;
    /**
     * Stays -1 until a friend list response arrives, then holds that list's size.
     */
    int friendsTotal = -1;

    @Override
    public void onRequestSuccess(final Object result) {
        User.List friends = (User.List) result;
        // The avatar row is filled from a global layout callback, after imageContainer has been
        // laid out.
        imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AvatarRowLayoutListener(this, friends));
        friendsTotal = friends.size();
        // parentListener may be null, so the refresh notification is optional.
        if (parentListener != null) {
            parentListener.onRefresh();
        }
    }


    /**
     * A failure leaves the avatar row and friendsTotal as they were.
     */
    @Override
    public void onRequestFailure(final SpiceException e) {
    }

    @Override
    public void onResult(User user) {

    }

    /**
     * Arguments are created here, so newInstance can put values into getArguments() straight away;
     * the capacity matches the five values it stores.
     */
    public FriendsFragment() {
        setArguments(new Bundle(5));
    }

    public static FriendsFragment newInstance(final UserReference userReference, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        FriendsFragment fragment = new FriendsFragment();

        fragment.getArguments().putParcelable("userReference", userReference);

        fragment.getArguments().putInt("leftMargin", leftMargin);
        fragment.getArguments().putInt("topMargin", topMargin);
        fragment.getArguments().putInt("rightMargin", rightMargin);
        fragment.getArguments().putInt("bottomMargin", bottomMargin);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_friends, container, false);

        // Missing margin keys read as 0. The cast needs the layout params that the container
        // produced during inflation.
        if (getArguments() != null) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(getArguments().getInt("leftMargin"),
                    getArguments().getInt("topMargin"), getArguments().getInt("rightMargin"), getArguments().getInt("bottomMargin"));
        }
        view.setClickable(true);
        view.setOnClickListener(new FriendsClickListener(this));
        imageContainer = (LinearLayout) view.findViewById(R.id.image_container);
        friendsCountTextView = ((TextView) view.findViewById(R.id.friendsCountTextView));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A request already held from an earlier start is refreshed instead of creating a second
        // one.
        if (currentRequest == null) {
            FriendsRequest request = new FriendsRequest(getActivity(), userReference);
            // cache the friends list for one hour
            request.cacheDuration = DurationInMillis.ONE_HOUR;
            request.listener = this;
            startRequest(request);
        } else {
            forceRefresh();
        }

        FriendsCountRequest friendsCountRequest = new FriendsCountRequest(getActivity(),  userReference);
        // The count uses a separate request with a one-minute cache, independent of the friends
        // list.
        ApiSpiceManager.getInstance(getActivity()).fetchWithCache(friendsCountRequest, friendsCountRequest.getCacheKey(), DurationInMillis.ONE_MINUTE, new FriendsCountListener(this));
        logStartupTime();
    }

}
