/*
 * Provides the incoming-invitations section for InvitationsSectionFragment. It supplies an
 * IncomingInvitationsRequest to load the section and a FriendRequestAdapter to draw it. It also
 * supplies a header titled with the incoming invitations string and, only when hasMore is true, a
 * see-more footer whose IncomingInvitationsClickListener opens IncomingInvitationsActivity.
 */
package com.melvofen.ui.fragments.invitations;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvofen.R;
import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.user.friendrequest.IncomingInvitationsRequest;
import com.melvofen.ui.adapters.BaseEntityAdapter;
import com.melvofen.ui.adapters.requests.FriendRequestAdapter;

public final class IncomingInvitationsSectionFragment extends InvitationsSectionFragment {

    @Override
    protected final BaseRequest<FriendRequest.List, ?> createRequest() {
        return new IncomingInvitationsRequest(getActivity());
    }

    @Override
    public final BaseEntityAdapter<FriendRequest> createAdapter() {
        return new FriendRequestAdapter(getActivity());
    }

    @Override
    public final View inflateHeader(LayoutInflater inflater, ViewGroup container) {
        // The root of view_section_header_sub must be an AppCompatTextView, or this cast throws.
        AppCompatTextView header = (AppCompatTextView) inflater.inflate(R.layout.view_section_header_sub, container, false);
        header.setText(R.string.title_incoming_invitations);
        return header;
    }
    
    @Override
    public final View inflateFooter(LayoutInflater inflater, ViewGroup container, boolean hasMore) {
        // When hasMore is false no footer is built and null is returned.
        if (hasMore) {
            View footer = inflater.inflate(R.layout.view_section_footer_see_more, container, false);
            // The listener keeps this fragment and calls startActivity on it when the footer is
            // clicked.
            footer.setOnClickListener(new IncomingInvitationsClickListener(this));
            return footer;
        }
        return null;
    }
}
