package com.melvofen.ui.fragments.invitations;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.OutgoingInvitationsActivity;

/**
 * Footer click handler for the outgoing-invitations section.
 */
final class OutgoingInvitationsClickListener implements View.OnClickListener {

    final OutgoingInvitationsSectionFragment fragment;
    
    OutgoingInvitationsClickListener(OutgoingInvitationsSectionFragment fragment) {
        this.fragment = fragment;
    }
    
    // opens the full list of outgoing invitations
    @Override
    public final void onClick(View view) {
        // The Intent uses fragment.getActivity() as its Context.
        fragment.startActivity(new Intent(fragment.getActivity(), OutgoingInvitationsActivity.class));
    }
}
