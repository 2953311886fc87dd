/*
 * Lists incoming friend requests. BaseInvitationsFragment calls createRequest and createAdapter
 * from onStart, and this subclass supplies an IncomingInvitationsRequest and a
 * FriendRequestAdapter.
 */
package com.melvofen.ui.fragments.invitations;

import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.user.friendrequest.IncomingInvitationsRequest;
import com.melvofen.ui.adapters.requests.FriendRequestAdapter;
import com.melvofen.ui.adapters.requests.RequestsBaseAdapter;

public final class FriendRequestsFragment extends BaseInvitationsFragment {
    

    public static FriendRequestsFragment newInstance() {
        FriendRequestsFragment fragment = new FriendRequestsFragment();
        // The flag goes into the Bundle the base constructor created. An instance built with the
        // plain constructor has no "active" entry.
        fragment.getArguments().putBoolean("active", true);
        return fragment;
    }
    
    @Override
    protected final BaseRequest<FriendRequest.List, ?> createRequest() {
        return new IncomingInvitationsRequest(getActivity());
    }

    @Override
    protected final RequestsBaseAdapter createAdapter() {
        return new FriendRequestAdapter(getActivity());
    }
}
