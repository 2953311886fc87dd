/*
 * Publishes the owning row's message id on the default EventBus, wrapped in a StringHolder;
 * subscribers decide what to delete.
 */
package com.melvofen.ui.views.items;

import android.view.View;

import de.greenrobot.event.EventBus;
import com.melvofen.holders.StringHolder;

final class DeleteClickListener implements View.OnClickListener {

  final DeletableMessageView owner;

  DeleteClickListener(DeletableMessageView deletableMessageView) {
    owner = deletableMessageView;
  }

  @Override
  public void onClick(View v) {
    // Reads messageId when the click happens, not when the listener is created.
    EventBus.getDefault().post(new StringHolder(owner.messageId));
  }
}
