/*
 * Sends a friend request built from the user's actions on click, and marks the request as pending
 * on the user right away without waiting for the response; SendFriendRequestCallback handles the
 * outcome.
 */
package com.melvofen.ui.invite;

import android.view.View;

import com.melvofen.model.user.FriendPendingType;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.user.friendrequest.CreateFriendRequest;
import com.melvofen.robospice.retrofit.user.friendrequest.OutgoingInvitationsRequest;
import com.melvofen.ui.InAppNotificationActivity;

public final class SendFriendRequestClickListener implements View.OnClickListener {

  /**
   * Used as the request and toast context, and finished by CancelSentInvitationClickListener.
   */
  InAppNotificationActivity owner;
  UserReference user;

  private SendFriendRequestClickListener(InAppNotificationActivity owner, UserReference user) {
    this.owner = owner;
    this.user = user;
  }

  public static SendFriendRequestClickListener create(InAppNotificationActivity owner, UserReference userReference) {
    return new SendFriendRequestClickListener(owner, userReference);
  }

  @Override
  public final void onClick(View view) {
    // Disabled before the request goes out, so repeated taps cannot send it twice. The callback
    // enables it again.
    view.setEnabled(false);
    ApiSpiceManager.getInstance(owner).fetchAll(new CreateFriendRequest(owner, user.getActions()), new SendFriendRequestCallback(this, view), new OutgoingInvitationsRequest(owner));

    // Set right after dispatch and before any response; the callback overwrites both flags on
    // failure.
    user.getUserRelationship().setFriendPending(true);
    user.getUserRelationship().setFriendPendingType(FriendPendingType.request_sent);
  }
}
