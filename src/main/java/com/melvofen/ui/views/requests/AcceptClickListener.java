/*
 * Accept button handler for a request row. After the inherited invitation logic runs, it swaps the
 * row's accept and refuse buttons for the message button by writing the owner's fields directly.
 */
package com.melvofen.ui.views.requests;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.AcceptInvitationClickListener;

final class AcceptClickListener extends AcceptInvitationClickListener {

    final AcceptRequestView owner;

    AcceptClickListener(AcceptRequestView owner,
                        Activity activity,
                        UserReference userReference) {
        super(activity, userReference);
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // invoke business logic
        super.onClick(view);

        // update views
        owner.acceptButton.setVisibility(View.GONE);
        // refuseButton is FriendRequestView's protected field. AcceptRequestView.bind restores all
        // three buttons when the row is reused.
        owner.refuseButton.setVisibility(View.GONE);
        owner.messageButton.setVisibility(View.VISIBLE);
    }

}
