/*
 * Removes the last message of a conversation by id. A 204 is success, while a 404 is logged as a
 * warning and treated as nothing to remove. Any other outcome fails, and both the success case and
 * the 404 case return null.
 */
package com.melvofen.robospice.retrofit.requests.conversations.messages;

import android.app.Activity;
import android.util.Log;

import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteLastMessageRequest extends BaseRequest {
    private static final String TAG = DeleteLastMessageRequest.class.getName();
    private String conversationId;

    public DeleteLastMessageRequest(Activity activity, String conversationId) {
        super(activity, Void.class, ProfileService.class);
        this.conversationId = conversationId;
    }

    @Override
    protected final Object loadFromNetwork() throws StatusException {
        return deleteLastMessage();
    }

    private Void deleteLastMessage() throws StatusException {
        Void response = null;
        try {
            Response result = ((ProfileService) getService()).deleteLastMessage(bearerToken(), this.conversationId);
            // This StatusException is not a RetrofitError, so the catch below lets it pass
            // unchanged.
            if (result.getStatus() != 204) {
                throw new StatusException(204, result);
            }
        } catch(RetrofitError se) {

            // A RetrofitError without a response, such as a network failure, is rethrown as it is.
            if(se.getResponse() != null) {
                // A 404 means the conversation does not exist, so there is no message to remove
                if(se.getResponse().getStatus() == 404) {
                    Log.w(TAG, "Trying to delete last message from a conversation that does not exist.", se);
                } else {
                    // Any other error status is reported
                    throw new StatusException(204, se.getResponse());
                }
            } else {
                throw se;
            }
        }

        // This is null on every path that does not throw.
        return response;
    }
}
