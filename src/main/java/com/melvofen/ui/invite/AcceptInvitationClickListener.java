/*
 * Accepts a friend invitation on click. It passes AcceptInvitation for the user's id to
 * ApiSpiceManager.fetchAll with an AcceptInvitationCallback, followed by the incoming invitations
 * request and the two friends requests.
 */
package com.melvofen.ui.invite;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.user.FriendsRequest;
import com.melvofen.robospice.retrofit.user.friendrequest.AcceptInvitation;
import com.melvofen.robospice.retrofit.user.friendrequest.IncomingInvitationsRequest;

import java.lang.ref.WeakReference;

public class AcceptInvitationClickListener implements View.OnClickListener {

  /**
   * Weak reference so the listener does not keep the activity alive; it is resolved again on every
   * click.
   */
  private WeakReference<Activity> activityRef;  
  /**
   * Package-private so AcceptInvitationCallback can read it.
   */
  UserReference user;

  public AcceptInvitationClickListener(Activity activity, UserReference user) {
    activityRef = new WeakReference<Activity>(activity);
    this.user = user;
  }

  @Override
  public void onClick(View view) {
    Activity activity = activityRef.get();
    
    ApiSpiceManager.getInstance(activity).fetchAll(new AcceptInvitation(activity, user.getId()),
        new AcceptInvitationCallback(this, activity), 
        new IncomingInvitationsRequest(activity), new FriendsRequest(activity, user), new FriendsRequest(activity));
  }
}
