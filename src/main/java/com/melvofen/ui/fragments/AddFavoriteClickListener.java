/*
 * Opens the favorites management screen when a bound view is tapped, starting
 * ManageFavoritesActivity from the activity that hosts the favorites fragment.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.ManageFavoritesActivity;

final class AddFavoriteClickListener implements View.OnClickListener {
	final FavoritesFragment fragment;

	AddFavoriteClickListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The host activity is read from the fragment at click time rather than stored in this
		// listener.
		Intent manageIntent = new Intent(this.fragment.getActivity(), ManageFavoritesActivity.class);
		this.fragment.startActivity(manageIntent);
	}
}
