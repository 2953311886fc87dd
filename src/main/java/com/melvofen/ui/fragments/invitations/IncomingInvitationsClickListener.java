package com.melvofen.ui.fragments.invitations;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.IncomingInvitationsActivity;

/**
 * Footer click handler for the incoming-invitations section.
 */
final class IncomingInvitationsClickListener implements View.OnClickListener {

    final IncomingInvitationsSectionFragment fragment;
    
    IncomingInvitationsClickListener(IncomingInvitationsSectionFragment fragment) {
        this.fragment = fragment;
    }
    
    // opens the full list of incoming invitations
    @Override
    public final void onClick(View view) {
        // The Intent uses fragment.getActivity() as its Context.
        fragment.startActivity(new Intent(fragment.getActivity(), IncomingInvitationsActivity.class));
    }
}
