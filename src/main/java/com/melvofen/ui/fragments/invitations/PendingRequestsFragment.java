/*
 * Lists outgoing friend requests. BaseInvitationsFragment calls createRequest and createAdapter
 * from onStart, and this subclass supplies an OutgoingInvitationsRequest and a
 * PendingRequestAdapter.
 */
package com.melvofen.ui.fragments.invitations;

import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.user.friendrequest.OutgoingInvitationsRequest;
import com.melvofen.ui.adapters.requests.PendingRequestAdapter;
import com.melvofen.ui.adapters.requests.RequestsBaseAdapter;

public final class PendingRequestsFragment extends BaseInvitationsFragment {
    
    public static PendingRequestsFragment newInstance() {
        PendingRequestsFragment fragment = new PendingRequestsFragment();
        // The flag goes into the Bundle the base constructor created. An instance built with the
        // plain constructor has no "active" entry.
        fragment.getArguments().putBoolean("active", true);
        return fragment;
    }
    
    @Override
    protected final BaseRequest<FriendRequest.List, ?> createRequest() {
        return new OutgoingInvitationsRequest(getActivity());
    }
    
    @Override
    protected final RequestsBaseAdapter createAdapter() {
        return new PendingRequestAdapter(getActivity());
    }
}
