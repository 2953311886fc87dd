/*
 * Starts a new conversation by sending a text message to one recipient, and yields the created
 * Message.
 */
package com.melvofen.robospice.retrofit.requests.conversations.messages;

import android.app.Activity;

import com.melvofen.model.conversations.Message;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class CreateConversationRequest extends BaseRequest {
    private String recipient;
    private String message;

    public CreateConversationRequest(Activity activity, String recipient, String message) {
        super(activity, Message.class, ProfileService.class);
        this.recipient = recipient;
        // The field is assigned before this check, but the exception ends construction, so no
        // request is ever built with a null recipient. The message itself is not checked.
        if (recipient == null) {
            throw new IllegalArgumentException("Null 'between' argument. Cannot create a conversation.");
        }
        this.message = message;
    }

    @Override
    protected final Object loadFromNetwork() {
        return ((ProfileService) getService()).createConversation(bearerToken(), this.recipient, this.message);
    }
}
