/*
 * Opens DetailedProfileActivity for the tapped search result. The row's adapter item is passed as
 * the "userReference" extra, so the result adapter must return UserReference objects.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.DetailedProfileActivity;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchItemClickListener(final SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intent intent = new Intent(parent.getContext(), DetailedProfileActivity.class);
        intent.putExtra("userReference", (UserReference) parent.getItemAtPosition(position));
        fragment.startActivity(intent);
    }
}
