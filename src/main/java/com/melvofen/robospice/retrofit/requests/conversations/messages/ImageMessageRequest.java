/*
 * Posts an image message with an optional caption into an existing conversation. The conversation
 * is given either as a Conversation object or as a conversation link path. Each public constructor
 * sets only one of the two targets, and parseEntity chooses the endpoint by which target is
 * present, returning the created Message.
 */
package com.melvofen.robospice.retrofit.requests.conversations.messages;

import android.app.Activity;

import com.melvofen.info.UriWrapper;
import com.melvofen.model.RestEntity;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.conversations.Message;
import com.melvofen.robospice.retrofit.requests.MediaUploadRequest;
import com.melvofen.robospice.retrofit.multipart.NamedTypedOutput;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.mime.TypedString;

public final class ImageMessageRequest extends MediaUploadRequest {
    private Conversation conversation;
    private String conversationPath;
    private String caption;

    /**
     * Holds the setup shared by both public constructors. It is private, so every instance is
     * built with exactly one target.
     */
    private ImageMessageRequest(Activity activity, UriWrapper uriWrapper, String caption) {
        super(activity, Message.class, ProfileService.class, uriWrapper);
        this.caption = caption;
    }

    public ImageMessageRequest(Activity activity, Conversation conversation, UriWrapper uriWrapper, String caption) {
        this(activity, uriWrapper, caption);
        this.conversation = conversation;
        // The field is assigned before this check, but throwing ends construction, so a built
        // request never holds a null conversation.
        if(conversation == null) {
            throw new IllegalArgumentException("Null 'conversation' argument. Cannot add a message.");
        }
    }

    public ImageMessageRequest(Activity activity, String conversationPath, UriWrapper uriWrapper, String caption) {
        this(activity, uriWrapper, caption);
        this.conversationPath = conversationPath;
        if(conversationPath == null) {
            throw new IllegalArgumentException("Null 'conversationPath' argument. Cannot add a message.");
        }
    }

    @Override
    protected final RestEntity parseEntity(NamedTypedOutput body) {
        RestEntity retval;
        ProfileService service = (ProfileService) getService();
        // A conversation object takes priority and is addressed by its id; otherwise the stored
        // path is used.
        if(this.conversation != null) {
            retval = service.postImageMessage(bearerToken(), this.conversation.getId(), body, new TypedString(caption));
        } else {
            // The path's first character is dropped, so "/x/y" is sent as "x/y".
            retval = service.postImageMessageFromLink(bearerToken(), conversationPath.substring(1), body, new TypedString(caption));
        }

        return retval;
    }
}
