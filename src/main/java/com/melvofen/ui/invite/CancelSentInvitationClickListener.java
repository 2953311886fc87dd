/*
 * Cancel listener placed on the button after a friend request is sent. It cancels as its parent
 * does, then closes the owning activity.
 */
package com.melvofen.ui.invite;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;

final class CancelSentInvitationClickListener extends CancelInvitationClickListener {
  final SendFriendRequestCallback sendCallback;

  CancelSentInvitationClickListener(SendFriendRequestCallback callback, Activity activity, UserReference user) {
    super(activity, user);
    sendCallback = callback;
  }

  @Override
  public final void onClick(View view) {
    super.onClick(view);
    // Runs after the parent has handed the cancel request to fetchAll, so the request is issued
    // before the activity finishes.
    sendCallback.listener.owner.finish();
  }
}
