/*
 * Performs the deletion once the user confirms. onClick takes the ApiSpiceManager from the hosting
 * activity and the Conversation from the dialog fragment's arguments. It then passes fetchAll a
 * DeleteConversationRequest for the conversation's id, a RemoveConversationCallback, and a
 * ProfileRequest for the conversation's shown user.
 */
package com.melvofen.ui.fragments;

import android.content.DialogInterface;

import com.melvofen.model.conversations.Conversation;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;
import com.melvofen.robospice.retrofit.requests.conversations.DeleteConversationRequest;
import com.melvofen.ui.InAppNotificationActivity;

/**
 * Handles the positive button of DeleteConversationDialogFragment and reads its arguments from fragment.
 */
final class DeleteConversationListener implements DialogInterface.OnClickListener {

    /**
     * Activity and arguments are read from this fragment at click time, not at construction.
     */
    final DeleteConversationDialogFragment fragment;
    
    DeleteConversationListener(DeleteConversationDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        // Throws ClassCastException unless the object in fragment.getActivity() is an InAppNotificationActivity.
        InAppNotificationActivity notificationActivity = (InAppNotificationActivity) activity;
        
        ApiSpiceManager spiceManager = notificationActivity.getSpiceManager();
        
        // The "conversation" key must match the one written by
        // DeleteConversationDialogFragment.show.
        Conversation conversation = (Conversation) fragment.getArguments().getParcelable("conversation");
        
        // The callback receives this listener, the activity, the same spice manager and the
        // conversation. Both requests also use the activity as their context.
        spiceManager.fetchAll(new DeleteConversationRequest(activity, conversation.getId()),
                new RemoveConversationCallback(this, activity, spiceManager, conversation), 
                new ProfileRequest(activity, conversation.getShownUser()));
    }
}
