/*
 * Handles the result of a friend request sent by SendFriendRequestClickListener. On success the
 * same button becomes a cancel button with a CancelSentInvitationClickListener, and
 * InvitationsChanged is posted. On failure a toast is shown and the relationship flags set on
 * click are overwritten.
 */
package com.melvofen.ui.invite;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.InvitationsChanged;
import com.melvofen.model.user.FriendPendingType;

import de.greenrobot.event.EventBus;

final class SendFriendRequestCallback implements RequestListener {
  final SendFriendRequestClickListener listener;
  final View view;

  SendFriendRequestCallback(SendFriendRequestClickListener sendListener, View view)
  {
    listener = sendListener;this.view = view;
  }

  @Override
  public final void onRequestSuccess(Object response) {
    // The clicked view must be a Button, or this cast throws.
    Button button = (Button)view;
    button.setEnabled(true);
    button.setText(R.string.button_cancel_invitation);
    button.setOnClickListener(new CancelSentInvitationClickListener(this, listener.owner, listener.user));
    EventBus.getDefault().post(new InvitationsChanged());
  }

  @Override
  public final void onRequestFailure(SpiceException spiceException) {
    Toast.makeText(listener.owner, R.string.send_invitation_failed_toast, Toast.LENGTH_LONG).show();
    // The button disabled on click takes a new tap again.
    view.setEnabled(true);

    // Pending is cleared and the type is set to request_received rather than to the value it had
    // before the click.
    listener.user.getUserRelationship().setFriendPending(false);
    listener.user.getUserRelationship().setFriendPendingType(FriendPendingType.request_received);
  }
}
