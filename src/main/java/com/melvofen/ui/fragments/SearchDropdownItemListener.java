/*
 * Runs a search for the box's current text when a drop-down suggestion is picked; the picked row
 * itself is not used.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class SearchDropdownItemListener implements AdapterView.OnItemClickListener {
    final SearchFriendsFragment owner;

    SearchDropdownItemListener(final SearchFriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchFriendsFragment.openSearchResults(owner);
    }
}
