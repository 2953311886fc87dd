package com.melvofen.ui.fragments.invitations;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.OutgoingInvitationsActivity;

/**
 * Footer click handler for the outgoing-invitations section.
 */
final class OutgoingInvitationsClickListener implements View.OnClickListener {

    final OutgoingInvitationsSectionFragment fr;
    
    OutgoingInvitationsClickListener(OutgoingInvitationsSectionFragment fr) {
        this.fr = fr;
    }
    
    // opens the full list of outgoing invitations
    @Override
    public final void onClick(View view) {
        // The Intent uses fr.getActivity() as its Context.
        fr.startActivity(new Intent(fr.getActivity(), OutgoingInvitationsActivity.class));
    }
}
