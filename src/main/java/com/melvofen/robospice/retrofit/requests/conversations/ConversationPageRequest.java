/*
 * Pages through one known conversation, starting from the conversation's own self link. The merged
 * result is cached per conversation id.
 */
package com.melvofen.robospice.retrofit.requests.conversations;

import android.content.Context;

import com.melvofen.model.conversations.Conversation;

import retrofit.client.Response;

public final class ConversationPageRequest extends AbstractConversationRequest {
    /**
     * Supplies the id for the cache key and the self link for the first page.
     */
    private Conversation conversation;

    public ConversationPageRequest(Context context, Conversation conversation) {
        super(context, conversation.getShownUser());
        this.conversation = conversation;
    }

    public ConversationPageRequest(Context context, String nextPageSegment, Conversation conversation) {
        super(context, nextPageSegment, conversation);
        this.conversation = conversation;
    }

    @Override
    public final String getCacheKey() {
        return "conversation-" + conversation.getId();
    }

    @Override
    protected final Response fetchFirstPage() {
        String nextPageSegment = this.conversation.getLinks().getSelf();
        // The first character of the self link is dropped before the request, so "/a/b" is sent as
        // "a/b".
        return requestConversation(nextPageSegment.substring(1));
    }
}
