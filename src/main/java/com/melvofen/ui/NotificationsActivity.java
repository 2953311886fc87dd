/*
 * Shows the notifications layout. Each resume cancels the status-bar notification posted with id 0
 * and turns polling on through PollingScheduler. The menu offers mark-all-read and mark-all-unread
 * items, and selecting either is consumed by returning true.
 */
package com.melvofen.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melvofen.R;
import com.melvofen.polling.PollingScheduler;

public class NotificationsActivity extends InAppNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
    }

    @Override
    public void onResume() {
        super.onResume();
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the untagged notification with id 0; notifications under other ids remain.
        notificationManager.cancel(0);
        PollingScheduler.setPollingActive(this);
        PollingScheduler.scheduleIfConnected(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifications, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_mark_all_read:
        case R.id.action_mark_all_unread:
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
