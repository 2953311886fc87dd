/*
 * Maps every entity in the list to a NotificationView after casting it to Notification, so any
 * other entity type fails with ClassCastException; this class overrides no view-type methods.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.RestEntity;
import com.melvofen.model.notifications.Notification;
import com.melvofen.ui.views.items.NotificationView;
import com.melvofen.ui.views.items.ViewBinder;

public final class NotificationAdapter extends BaseEntityAdapter {

  @Override
  public final ViewBinder createView(RestEntity restEntity, Context context, ViewGroup parent) {
    Notification notification = (Notification)restEntity;
    return new NotificationView(notification, context, parent);
  }

  public NotificationAdapter(Context context) {
    super(context);
  }
}
