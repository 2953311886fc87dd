/*
 * Marks one conversation as read, built on the RetryingRequest base. Only a 202 reply counts as
 * success, and success returns null.
 */
package com.melvofen.robospice.retrofit.requests.conversations;

import android.app.Activity;

import com.melvofen.robospice.retrofit.requests.RetryingRequest;
import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class MarkConversationReadRequest extends RetryingRequest {
    private String conversationId;

    public MarkConversationReadRequest(Activity activity, String conversationId) {
        super(activity, Void.class, ProfileService.class);
        this.conversationId = conversationId;
    }

    @Override
    protected final Object loadFromNetwork() throws StatusException {
        Response response = ((ProfileService) getService()).markConversationAsRead(bearerToken(), this.conversationId);
        // A 200 or 204 also fails here, raising a StatusException with 202 as the expected status
        // and the response that was received.
        if (response.getStatus() != 202) {
            throw new StatusException(202, response);
        } else {
            return null;
        }
    }
}
