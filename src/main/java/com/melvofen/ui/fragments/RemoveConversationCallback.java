/*
 * Finishes a conversation deletion started by a DeleteConversationListener. On success it drops
 * the conversation's cached data and posts a ConversationDeletedHolder for the user shown in the
 * conversation. On failure it shows a short toast.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.ConversationDeletedHolder;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.robospice.retrofit.ApiSpiceManager;

import de.greenrobot.event.EventBus;

final class RemoveConversationCallback implements RequestListener {
    final DeleteConversationListener parent;
    final Activity activity;
    final ApiSpiceManager requestManager;
    final Conversation conversation;

    RemoveConversationCallback(DeleteConversationListener parent, Activity activity, ApiSpiceManager requestManager, Conversation conversation) {
        this.parent = parent;
        this.activity = activity;
        this.requestManager = requestManager;
        this.conversation = conversation;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        // The cache key is "conversation-" followed by the conversation id, for example
        // "conversation-42".
        String cacheKey = "conversation-" + this.conversation.getId();
        // The entry is removed from two caches: the manager's own store and the cache manager
        // obtained from the application context, where it is stored under the Conversation class.
        requestManager.cache.store.remove(cacheKey);
        ApiSpiceManager.getCacheManager((Application) requestManager.contextRef.get().getApplicationContext()).removeDataFromCache(Conversation.class, cacheKey);
        // The event carries the conversation's shown user so listening screens can update.
        EventBus.getDefault().post(new ConversationDeletedHolder(this.conversation.getShownUser()));
    }

    @Override
    public final void onRequestFailure(SpiceException exception) {
        Toast.makeText(this.activity, R.string.remove_conversation_failed_toast, Toast.LENGTH_SHORT).show();
    }
}
