/*
 * Starts a conversation whose first message is an uploaded image. The MediaUploadRequest base
 * supplies the body built from the URI, and parseEntity posts that body together with the
 * recipient and caption as multipart string parts, returning the created Message.
 */
package com.melvofen.robospice.retrofit.requests.conversations.messages;

import android.app.Activity;

import com.melvofen.info.UriWrapper;
import com.melvofen.model.RestEntity;
import com.melvofen.model.conversations.Message;
import com.melvofen.robospice.retrofit.requests.MediaUploadRequest;
import com.melvofen.robospice.retrofit.multipart.NamedTypedOutput;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.mime.TypedString;

public final class CreateConversationWithImageRequest extends MediaUploadRequest {
    private String recipient;
    private String caption;

    public CreateConversationWithImageRequest(Activity activity, String recipient, UriWrapper uriWrapper, String caption) {
        super(activity, Message.class, ProfileService.class, uriWrapper);
        this.recipient = recipient;
        // A null recipient is rejected at construction, so the upload never starts without one.
        // The caption is not checked.
        if(recipient == null) {
            throw new IllegalArgumentException("Null 'between' argument. Cannot create a conversation.");
        }
        this.caption = caption;
    }

    @Override
    protected final RestEntity parseEntity(NamedTypedOutput body) {
        // Recipient and caption are wrapped in TypedString so they are sent as plain text parts
        // beside the image.
        return ((ProfileService) getService()).createConversationWithImage(bearerToken(),
                new TypedString(recipient), body, new TypedString(caption));
    }
}
