package com.melvofen.services.notifications;

import com.melvofen.model.notifications.NotificationType;

/**
 * Where a notification belongs; the code is the MainActivity page whose icon shows it as pending
 * (1 conversations, 2 friends, 3 profile).
 */
public enum NotificationTarget {
    conversation(1),
    friend(2),
    profile(3);

    final int code;

    NotificationTarget(int code) {
        this.code = code;
    }

    /**
     * Chat goes to conversations, friendship requests and acceptances to friends, likes, posts
     * and comments to the profile. A missing type has no target.
     */
    static NotificationTarget forType(NotificationType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case chat:
                return conversation;
            case friendship_accepted:
            case friendship_request:
                return friend;
            default:
                return profile;
        }
    }
}
