/*
 * Fetches the current user's unread notifications as a Notification.List from ProfileService,
 * sending the bearer token, and caches the result under one fixed key.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.notifications.Notification;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class UnreadNotificationsRequest extends BaseRequest {
    public UnreadNotificationsRequest(Context context) {
        super(context, Notification.List.class, ProfileService.class);
    }

    @Override
    protected final Object loadFromNetwork() {
        return ((ProfileService) getService()).unreadNotifications(bearerToken());
    }

    @Override
    public final String getCacheKey() {
        // Every instance uses this same key, so they all share one cached entry.
        return "notifications";
    }
}
