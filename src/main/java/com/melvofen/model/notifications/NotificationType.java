/*
 * Lists the kinds of notification as enum constants with lowercase names.
 */
package com.melvofen.model.notifications;

public enum NotificationType {
    chat,
    friendship_accepted,
    friendship_request,
    like,
    post,
    comment
}
