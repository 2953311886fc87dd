/*
 * Opens the search box's suggestion drop-down when the box is clicked, unless the drop-down is
 * already showing.
 */
package com.melvofen.ui.fragments;

import android.view.View;

final class SearchDropdownClickListener implements View.OnClickListener {
    final SearchFriendsFragment owner;

    SearchDropdownClickListener(final SearchFriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if(!owner.searchBox.isPopupShowing()) {
            owner.searchBox.showDropDown();
        }
    }
}
