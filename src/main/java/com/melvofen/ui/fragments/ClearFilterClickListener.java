/*
 * Clears the filter text field when its clear button is clicked; the text change then reaches any
 * watcher on that field, such as the list filter.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.widget.EditText;

final class ClearFilterClickListener implements View.OnClickListener {
    final UserListFragment owner;
    final EditText filterEditText;

    ClearFilterClickListener(final UserListFragment owner, final EditText filterEditText) {
        this.owner = owner;
        this.filterEditText = filterEditText;
    }

    @Override
    public final void onClick(View v) {
        filterEditText.setText("");
    }
}
