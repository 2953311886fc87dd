/*
 * Click handler attached to each notification row; it keeps a reference to its row but takes no
 * action.
 */
package com.melvofen.ui.views.items;

import android.view.View;

final class NotificationClickListener implements View.OnClickListener {

  final NotificationView owner;

  NotificationClickListener(NotificationView notificationView) {
    owner = notificationView;
  }

  @Override
  public void onClick(View view) {
    // Clicking a notification does nothing.
  }
}
