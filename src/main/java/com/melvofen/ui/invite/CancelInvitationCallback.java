/*
 * Reports the result of a cancel request sent by CancelInvitationClickListener, with a toast for
 * each outcome.
 */
package com.melvofen.ui.invite;

import android.app.Activity;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.InvitationsChanged;

import de.greenrobot.event.EventBus;

final class CancelInvitationCallback implements RequestListener {
  final CancelInvitationClickListener listener;
  /**
   * Strong reference kept until the request finishes, while the click listener holds the activity
   * only weakly.
   */
  final Activity activity;

  CancelInvitationCallback(CancelInvitationClickListener cancelListener, Activity activity) {
    listener = cancelListener;
    this.activity = activity;
  }

  @Override
  public final void onRequestSuccess(Object result) {
    // Success uses a long toast and failure uses a short one.
    Toast.makeText(activity, R.string.cancel_invitation_success_toast, Toast.LENGTH_LONG).show();
    // The InvitationsChanged is posted only on success. Failure shows a toast and nothing more.
    EventBus.getDefault().post(new InvitationsChanged());
  }

  @Override
  public final void onRequestFailure(SpiceException spiceException) {
    Toast.makeText(activity, R.string.cancel_invitation_failed_toast, Toast.LENGTH_SHORT).show();
  }
}
