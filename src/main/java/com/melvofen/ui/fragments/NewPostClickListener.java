/*
 * Opens a new PostDialogFragment, tagged "post_dialog_fragment", through the host activity's
 * support fragment manager.
 */
package com.melvofen.ui.fragments;

import android.view.View;

final class NewPostClickListener implements View.OnClickListener {

    final PostListFragment owner;

    NewPostClickListener(PostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new PostDialogFragment().show(owner.getActivity().getSupportFragmentManager(), "post_dialog_fragment");
    }

}
