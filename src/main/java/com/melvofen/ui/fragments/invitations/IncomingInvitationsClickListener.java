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
        // The Intent uses fr.D as its Context.
        fr.a(new Intent(fr.D, IncomingInvitationsActivity.class));
    }
}
