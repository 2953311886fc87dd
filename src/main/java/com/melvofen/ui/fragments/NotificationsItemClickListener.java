/*
 * Holds a reference to a NotificationsFragment and is registered to receive item clicks on its
 * list.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class NotificationsItemClickListener implements AdapterView.OnItemClickListener {
	
	final NotificationsFragment fragment;
	
	NotificationsItemClickListener(NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
