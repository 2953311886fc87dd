/*
 * Cancels a sent friend request on click. It fetches CancelFriendRequest for the user's id
 * together with an outgoing invitations request, and reports back through
 * CancelInvitationCallback.
 */
package com.melvofen.ui.invite;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.user.friendrequest.CancelFriendRequest;
import com.melvofen.robospice.retrofit.user.friendrequest.OutgoingInvitationsRequest;

import java.lang.ref.WeakReference;

public class CancelInvitationClickListener implements View.OnClickListener {

  private WeakReference<Activity> activityRef;
  private UserReference user;

  public CancelInvitationClickListener(Activity activity, UserReference user) {
    activityRef = new WeakReference<Activity>(activity);
    this.user = user;
  }

  @Override
  public void onClick(View view) {
    // The weak reference is resolved at click time, and that activity is passed to the requests
    // and the callback.
    Activity activity = activityRef.get();

    ApiSpiceManager.getInstance(activity).fetchAll(new CancelFriendRequest(activity, user.getId()),
        new CancelInvitationCallback(this, activity), new OutgoingInvitationsRequest(activity));
  }
}
