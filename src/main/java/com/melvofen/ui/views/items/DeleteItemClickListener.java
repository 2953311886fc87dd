package com.melvofen.ui.views.items;

import android.view.View;

import com.melvofen.model.items.Item;
import com.melvofen.ui.fragments.DeletePostDialogFragment;

final class DeleteItemClickListener implements View.OnClickListener {

    final AuthoredItemView owner;
    final Item item;

    DeleteItemClickListener(AuthoredItemView owner, Item item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Reads the owner's activity at click time, not when the listener was built.
        DeletePostDialogFragment.showDeleteDialog(item, owner.activity.getSupportFragmentManager());
    }

}
