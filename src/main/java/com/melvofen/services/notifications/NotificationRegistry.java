/*
 * Keeps the current unread notifications in one process-wide instance, together with the set of
 * ids already dismissed. update takes a fetched list, skips dismissed ids, replaces the pending
 * list and returns only the entries that are new. dismissByAuthor and dismissByLinkId start a
 * dismiss intent for each match, and dismiss drops the entry and records its id. The methods that
 * touch the list or the set are synchronized; the dismissBy methods loop over a copy from
 * getPending, so no lock is held while the service is started.
 */
package com.melvofen.services.notifications;

import android.content.Context;

import com.melvofen.model.notifications.Notification;
import com.melvofen.model.user.UserReference;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The unread notifications last fetched by NotificationsService. Screens dismiss the ones they
 * show; the deletion itself runs in NotificationsService.
 */
public final class NotificationRegistry {

    public static final NotificationRegistry instance = new NotificationRegistry();

    /**
     * Its order follows the last list passed to update, and each update creates new
     * InAppNotification wrappers.
     */
    private final List<InAppNotification> pending = new ArrayList<InAppNotification>();
    /**
     * Ids already sent for deletion; a poll that still returns them does not bring them back.
     */
    private final Set<String> dismissedIds = new HashSet<String>();

    private NotificationRegistry() {
    }

    /**
     * Replaces the pending notifications and returns those not pending before.
     */
    synchronized List<InAppNotification> update(List<Notification> notifications) {
        List<InAppNotification> added = new ArrayList<InAppNotification>();
        List<InAppNotification> updated = new ArrayList<InAppNotification>();
        for (Notification notification : notifications) {
            if (dismissedIds.contains(notification.getId())) {
                continue;
            }
            InAppNotification inAppNotification = new InAppNotification(notification);
            // New means no pending entry has the same id. For example, pending {1,2} and fetched
            // {2,3} returns [3] and leaves pending as [2,3].
            if (find(notification.getId()) == null) {
                added.add(inAppNotification);
            }
            updated.add(inAppNotification);
        }
        // The list is replaced as a whole, so notifications missing from the new fetch drop out of
        // pending.
        pending.clear();
        pending.addAll(updated);
        return added;
    }

    synchronized List<InAppNotification> getPending() {
        // Returns a copy, so callers can iterate while dismiss or update changes the pending list.
        return new ArrayList<InAppNotification>(pending);
    }

    /**
     * Drops the notification; false when it was dismissed already.
     */
    synchronized boolean dismiss(InAppNotification notification) {
        // When no entry matches, find returns null and remove(null) removes nothing, because
        // pending never holds null; the id is still recorded below.
        pending.remove(find(notification.notification.getId()));
        return dismissedIds.add(notification.notification.getId());
    }

    public synchronized boolean hasPendingForCode(int code) {
        for (InAppNotification notification : pending) {
            NotificationTarget target = notification.getTarget();
            // Notifications whose target is null are skipped.
            if (target != null && target.code == code) {
                return true;
            }
        }
        return false;
    }

    public void dismissByAuthor(Context context, NotificationTarget target, UserReference author) {
        for (InAppNotification notification : getPending()) {
            // Targets must be the same constant. author must not be null, or the equals call
            // throws.
            if (notification.getTarget() == target && author.equals(notification.notification.getAuthor())) {
                // This does not change pending itself, so calling it again before dismiss runs
                // sends another intent for the same notification.
                context.startService(notification.createDismissIntent(context));
            }
        }
    }

    public void dismissByLinkId(Context context, NotificationTarget target, String linkId) {
        for (InAppNotification notification : getPending()) {
            // StringUtils.equals treats two nulls as equal, so a null linkId matches notifications
            // that have no link.
            if (notification.getTarget() == target && StringUtils.equals(linkId, notification.getLinkId())) {
                context.startService(notification.createDismissIntent(context));
            }
        }
    }

    private InAppNotification find(String id) {
        for (InAppNotification notification : pending) {
            // The comparison is null-safe, so a null id matches an entry whose notification id is
            // also null.
            if (StringUtils.equals(id, notification.notification.getId())) {
                return notification;
            }
        }
        return null;
    }
}
