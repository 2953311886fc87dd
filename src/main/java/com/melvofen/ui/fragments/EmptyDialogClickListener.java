/*
 * Dialog button handler bound to a DeleteConversationDialogFragment: its body is empty, so
 * pressing the button only lets the dialog close.
 */
package com.melvofen.ui.fragments;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final DeleteConversationDialogFragment fragment;

    EmptyDialogClickListener(DeleteConversationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
