/*
 * Receives the result of the accept request started by AcceptInvitationClickListener, which
 * creates one callback per click with the activity it resolved at that moment.
 */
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
 * On success posts a InvitationsChanged and clears the friend notifications from the accepted user. On failure
 * shows a toast.
 */
final class AcceptInvitationCallback implements RequestListener {
  /**
   * Read only for its user, the author whose friend notifications are dismissed.
   */
  final AcceptInvitationClickListener listener;
  /**
   * Held strongly while the request runs, although the click listener holds it only weakly; it is
   * the context for both the toast and the notification registry.
   */
  final Activity activity;

  AcceptInvitationCallback(AcceptInvitationClickListener listener, Activity activity) {this.listener = listener;this.activity = activity;}

  @Override
  public final void onRequestSuccess(Object result) {
    EventBus.getDefault().post(new InvitationsChanged());
    NotificationRegistry.instance.dismissByAuthor(activity, NotificationTarget.friend, listener.user);
  }

  @Override
  public final void onRequestFailure(SpiceException spiceException) {
    Toast.makeText(activity, R.string.accept_invitation_failed_toast, Toast.LENGTH_LONG).show();
  }
}
