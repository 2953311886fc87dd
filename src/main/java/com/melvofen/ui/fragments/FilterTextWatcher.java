/*
 * Forwards each edit of the filter field to the owning list's adapter filter, which narrows the
 * shown users; only onTextChanged acts.
 */
package com.melvofen.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

final class FilterTextWatcher implements TextWatcher {
    final UserListFragment owner;

    FilterTextWatcher(final UserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {/* do nothing */}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs asynchronously on the adapter the owner created when friends were first
        // shown.
        owner.adapter.getFilter().filter(s);
    }

    @Override
    public final void afterTextChanged(Editable s) {/* do nothing */}
}
