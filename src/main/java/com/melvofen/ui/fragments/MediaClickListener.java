/*
 * Opens the post screen from a tapped grid cell, handing over the whole item list under "items"
 * and the tapped position under "POSITION".
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvofen.model.items.Item;
import com.melvofen.ui.PostActivity;

final class MediaClickListener implements AdapterView.OnItemClickListener {
    final MediaFragment owner;
    final Item.List items;

    MediaClickListener(final MediaFragment owner, final Item.List items) {
        this.owner = owner;
        // items is the list from the request result that was current when this listener was set.
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.getActivity(), PostActivity.class);
        intent.putParcelableArrayListExtra("items", items);
        intent.putExtra("POSITION", position);
        owner.startActivity(intent);
    }
}
