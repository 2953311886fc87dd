/*
 * An IntentService that handles each intent on its worker thread, one at a time. It does not
 * return until the request it started has answered, by waiting on a one-count latch handed to that
 * request's LatchListener. An intent that carries an InAppNotification removes it from
 * NotificationRegistry and deletes it on the server. Any other intent fetches the unread list, and
 * onRequestSuccess merges it into the registry and refreshes system notification 0. The spice
 * manager is started in onCreate and stopped in onDestroy, around every request this instance
 * sends.
 */
package com.melvofen.services.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.melvofen.R;
import com.melvofen.holders.NotificationsChanged;
import com.melvofen.model.notifications.Notification;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.listeners.LatchListener;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.DeleteNotificationRequest;
import com.melvofen.robospice.retrofit.requests.UnreadNotificationsRequest;
import com.melvofen.robospice.retrofit.services.ProfileService;
import com.melvofen.ui.ConversationActivity;
import com.melvofen.ui.DetailedProfileActivity;
import com.melvofen.ui.NotificationsActivity;
import com.melvofen.ui.PostActivity;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

/**
 * Started by the polling code: fetches the unread notifications into NotificationRegistry and shows
 * new ones as system notification 0. Started with an InAppNotification extra (see
 * InAppNotification.createDismissIntent): deletes that notification. Each intent waits for its
 * request; every change posts a NotificationsChanged so the main screen updates its page icons.
 */
public class NotificationsService extends IntentService implements RequestListener<Notification.List> {

    static final String EXTRA_NOTIFICATION = "com.melvofen.services.notification";

    private final ApiSpiceManager spiceManager = ApiSpiceManager.getInstance(this);

    public NotificationsService() {
        super("NotificationsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        spiceManager.start(this);
    }

    @Override
    public void onDestroy() {
        // Stops only a manager that is running, so a service that never started one does not try
        // to stop it.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InAppNotification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
        // One count because each intent sends exactly one request; the await below blocks until
        // that request's listener releases it.
        CountDownLatch latch = new CountDownLatch(1);
        if (notification != null) {
            // A notification dismissed before (by two screens, or twice by one) is deleted once.
            if (!NotificationRegistry.instance.dismiss(notification)) {
                // Returning here sends no request, so the latch is never awaited.
                return;
            }
            // Posted before the server delete, so the page icons update without waiting for the
            // network.
            EventBus.getDefault().post(new NotificationsChanged());
            BaseRequest<Void, ProfileService> request = new DeleteNotificationRequest(this, notification.notification.getId()).noCache();
            // The null listener passed into LatchListener means the delete's result is not handled
            // anywhere else.
            spiceManager.fetchFresh(request, null, -1L, new LatchListener<Void>(latch, null));
        } else {
            // Always from the network; the result also refreshes the cache NotificationsFragment reads.
            UnreadNotificationsRequest request = new UnreadNotificationsRequest(this);
            spiceManager.fetchFresh(request, request.getCacheKey(), -1L, new LatchListener<Notification.List>(latch, this));
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and the method returns without waiting further.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onRequestSuccess(Notification.List notifications) {
        // update returns only the notifications not seen before, while getPending returns every
        // one still pending. For example, 3 pending with 1 added shows that one's text with number
        // 3.
        List<InAppNotification> added = NotificationRegistry.instance.update(notifications);
        List<InAppNotification> pending = NotificationRegistry.instance.getPending();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // When notifications are pending but none are new, notification 0 is left unchanged, so
        // the user is not alerted again.
        if (pending.isEmpty()) {
            notificationManager.cancel(0);
        } else if (!added.isEmpty()) {
            // The newest new notification's text; a tap opens its screen, or the list when several are pending.
            notificationManager.notify(0, new NotificationCompat.Builder(this)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(Html.fromHtml(added.get(0).notification.getText()))
                    .setNumber(pending.size())
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, createContentIntent(pending), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }
        // Posted after every successful fetch, even when nothing changed.
        EventBus.getDefault().post(new NotificationsChanged());
    }

    /**
     * On failure the registry and notification 0 keep their previous state.
     */
    @Override
    public void onRequestFailure(SpiceException exception) {
    }

    /**
     * The screen a single pending notification points to, with the extras it reads; the
     * notification list otherwise.
     */
    private Intent createContentIntent(List<InAppNotification> pending) {
        InAppNotification notification = pending.get(0);
        Intent intent;
        // Two or more pending notifications always open the list, whatever their targets. A single
        // one without a target does too.
        if (pending.size() != 1 || notification.getTarget() == null) {
            intent = new Intent(this, NotificationsActivity.class);
        } else {
            switch (notification.getTarget()) {
                case conversation:
                    intent = new Intent(this, ConversationActivity.class);
                    break;
                case friend:
                    intent = new Intent(this, DetailedProfileActivity.class);
                    break;
                default:
                    intent = new Intent(this, PostActivity.class).putExtra("URL", notification.notification.getLink());
                    break;
            }
            // Each target screen gets the author under userReference and the notification itself
            // under EXTRA_NOTIFICATION.
            intent.putExtra("userReference", notification.notification.getAuthor()).putExtra(EXTRA_NOTIFICATION, notification);
        }
        // The activity is started from a PendingIntent built on the service context, which has no
        // task of its own.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
