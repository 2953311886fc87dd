/*
 * Opens the conversation with a given user by following that user's conversation link. It reuses
 * the paging, parsing and merging of the conversation base class.
 */
package com.melvofen.robospice.retrofit.requests.conversations;

import android.content.Context;

import com.melvofen.model.user.UserReference;
import com.melvofen.utils.ModelUtils;

import org.apache.commons.lang3.StringUtils;

import retrofit.client.Response;

public final class NewConversationRequest extends AbstractConversationRequest {

    public NewConversationRequest(Context context, UserReference userReference) {
        super(context, userReference);
    }

    @Override
    public final String getCacheKey() {
        String cacheKey = null;

        String conversationId = ModelUtils.getConversationId(this.userRef);

        // When there is no conversation id, the key is null rather than a partial string.
        if(conversationId != null) {
            cacheKey = "conversation-" + conversationId;
        }

        return cacheKey;
    }

    @Override
    protected final Response fetchFirstPage() {
        Response response = null;

        String conversationLink = this.userRef.getLinks().getConversation();
        // Without a link, no request is sent and null is returned. parseResponse then yields no
        // conversation for the null response.
        if(!StringUtils.isEmpty(conversationLink)) {
            response = requestConversation(conversationLink.substring(1));
        }

        return response;
    }
}
