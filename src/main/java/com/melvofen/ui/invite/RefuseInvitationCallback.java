package com.melvofen.ui.invite;

import android.app.Activity;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.InvitationsChanged;
import com.melvofen.services.notifications.NotificationRegistry;
import com.melvofen.services.notifications.NotificationTarget;

import de.greenrobot.event.EventBus;

/**
 * Result listener for the refuse request. Unlike the click listener, it holds the activity
 * strongly, for the lifetime of the request.
 */
final class RefuseInvitationCallback implements RequestListener {
    final RefuseInvitationClickListener parent;
    final Activity activity;

    RefuseInvitationCallback(RefuseInvitationClickListener parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        EventBus.getDefault().post(new InvitationsChanged());
        // Clears the friend-target notifications authored by the refused user.
        NotificationRegistry.instance.dismissByAuthor(this.activity, NotificationTarget.friend, this.parent.user);
    }

    @Override
    public final void onRequestFailure(SpiceException exception) {
        Toast.makeText(this.activity, R.string.refuse_invitation_failed_toast, Toast.LENGTH_LONG).show();
    }
}
