/*
 * Deletes a conversation by id. Only a 204 reply counts as success, and the request yields no
 * data.
 */
package com.melvofen.robospice.retrofit.requests.conversations;

import android.app.Activity;

import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class DeleteConversationRequest extends BaseRequest {
    private String conversationId;

    public DeleteConversationRequest(Activity activity, String conversationId) {
        super(activity, Void.class, ProfileService.class);
        this.conversationId = conversationId;
    }

    @Override
    protected final Object loadFromNetwork() throws StatusException {
        Response response = ((ProfileService) getService()).deleteConversation(bearerToken(), conversationId);
        // Any other status, including other 2xx codes, raises a StatusException that carries the
        // expected 204 and the actual response.
        if (response.getStatus() != 204) {
            throw new StatusException(204, response);
        }
        return null;
    }
}
