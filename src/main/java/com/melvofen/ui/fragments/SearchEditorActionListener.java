/*
 * Starts a search when the keyboard's search action fires in the search box.
 */
package com.melvofen.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFriendsFragment owner;

    SearchEditorActionListener(final SearchFriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchFriendsFragment.openSearchResults(owner);
            // Returning true marks the action as handled; other actions return false and keep
            // their default handling.
            return true;
        }

        return false;
    }
}
