/*
 * Negative-button handler for the delete-post dialog: its body is empty, so cancelling sends no
 * request and the dialog simply closes.
 */
package com.melvofen.ui.fragments;

import android.content.DialogInterface;

final class CancelDeletePostClickListener implements DialogInterface.OnClickListener {
    final DeletePostDialogFragment fragment;

    CancelDeletePostClickListener(DeletePostDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
