/*
 * Lists the user's unread notifications. onStart attaches a fresh adapter and sends an
 * UnreadNotificationsRequest, which may be served from a cache up to one minute old. Results come
 * back to this fragment: success fills the adapter and reveals the list, and failure shows a
 * toast.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.notifications.Notification;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.UnreadNotificationsRequest;
import com.melvofen.ui.adapters.NotificationAdapter;

public class NotificationsFragment extends SpiceFragment implements RequestListener {

	private ListView listView;
	private View loadingView;
    private NotificationAdapter adapter;

	@Override
	public final void onRequestSuccess(Object result) {
      Notification.List notifications = (Notification.List) result;
      // Notifications without an id receive sequential ids from 1, and only id-less ones advance
      // the counter. For example, ids null, "7", null become "1", "7", "2".
      int position = 1;
      for (Notification notification : notifications) {
        if (notification.getId() == null) {
          notification.setId(position + "");
          position++;
        }
      }
		showNotifications(notifications);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_notifications,
				container, false);
		this.listView = (ListView) rootView.findViewById(R.id.listview_notifications);
		this.loadingView = rootView.findViewById(R.id.loading_layout);
		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Each start replaces the adapter, so the list stays empty until the new request answers.
		this.adapter = new NotificationAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        BaseRequest request = new UnreadNotificationsRequest(getActivity());
        // A cached result up to one minute old can be served.
        request.cacheDuration = DurationInMillis.ONE_MINUTE;
        request.listener = this;
        startRequest(request);
        
        logStartupTime();
	}

	private void showNotifications(Notification.List notifications) {
      this.adapter.replaceItems(notifications);
      // The item click listener is attached only once data has arrived.
      this.listView.setOnItemClickListener(new NotificationsItemClickListener(this));
      this.loadingView.setVisibility(View.GONE);
      this.listView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onRequestFailure(SpiceException exception) {
		// Only a toast is shown: the loading view stays visible and the list stays hidden.
		Toast.makeText(getActivity(), R.string.get_notifications_failed_toast, Toast.LENGTH_SHORT).show();
	}
}
