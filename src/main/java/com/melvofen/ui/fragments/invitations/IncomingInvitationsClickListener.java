package com.melvofen.ui.fragments.invitations;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.IncomingInvitationsActivity;

/**
 * Footer click handler for the incoming-invitations section.
 */
final class IncomingInvitationsClickListener implements View.OnClickListener {

    final IncomingInvitationsSectionFragment fr;
    
    IncomingInvitationsClickListener(IncomingInvitationsSectionFragment fr) {
        this.fr = fr;
    }
    
    // opens the full list of incoming invitations
    @Override
    public final void onClick(View view) {
        // The Intent uses fr.getActivity() as its Context.
        fr.startActivity(new Intent(fr.getActivity(), IncomingInvitationsActivity.class));
    }
}
