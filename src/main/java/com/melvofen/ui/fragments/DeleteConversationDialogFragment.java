/*
 * Asks the user to confirm deleting a conversation. show() packs the Conversation into the
 * fragment's arguments under "conversation" and displays the dialog, and onCreateDialog builds an
 * AlertDialog whose delete button is handled by DeleteConversationListener, which reads that
 * argument back.
 */
package com.melvofen.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.melvofen.R;
import com.melvofen.model.conversations.Conversation;

public final class DeleteConversationDialogFragment extends android.support.v4.app.DialogFragment {

    public static void show(Conversation conversation, android.support.v4.app.FragmentManager fm) {
        // The conversation goes into the arguments rather than a field, so it survives when the
        // framework recreates the fragment. The key must match the one DeleteConversationListener
        // reads.
        Bundle args = new Bundle(1);
        args.putParcelable("conversation", conversation);

        // hand the conversation to the dialog and show it under the given tag
        DeleteConversationDialogFragment dialog = new DeleteConversationDialogFragment();
        dialog.setArguments(args);
        dialog.show(fm, "delete conversation");
    }
    
    // builds the delete confirmation dialog
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setMessage(R.string.conversation_delete_question)
               .setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this))
               .setPositiveButton(R.string.delete, new DeleteConversationListener(this));
            
        return builder.create();
    }
}
