package com.melvofen.services.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.notifications.Notification;

/**
 * A fetched notification as the app passes it around: put into the intent of the screen it opens
 * (extra "com.melvofen.services.notification"), and back to NotificationsService to dismiss it.
 */
public final class InAppNotification implements Parcelable {

    final Notification notification;

    InAppNotification(Notification notification) {
        this.notification = notification;
    }

    NotificationTarget getTarget() {
        return NotificationTarget.forType(notification.getType());
    }

    /**
     * The last path segment of the link, e.g. "/v1/activity/12" gives "12".
     */
    String getLinkId() {
        String link = notification.getLink();
        return link == null ? null : link.substring(link.lastIndexOf('/') + 1);
    }

    /**
     * Asks NotificationsService to delete this notification.
     */
    public Intent createDismissIntent(Context context) {
        return new Intent(context, NotificationsService.class).putExtra(NotificationsService.EXTRA_NOTIFICATION, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(notification, flags);
    }

    public static final Parcelable.Creator<InAppNotification> CREATOR = new Parcelable.Creator<InAppNotification>() {
        @Override
        public InAppNotification createFromParcel(Parcel source) {
            return new InAppNotification((Notification) source.readParcelable(Notification.class.getClassLoader()));
        }

        @Override
        public InAppNotification[] newArray(int size) {
            return new InAppNotification[size];
        }
    };
}
