/*
 * Posts a text message into an existing conversation and returns the created Message. The
 * conversation is given either as a Conversation object or as a conversation link path. Each
 * public constructor sets one target, and loadFromNetwork picks the endpoint by which target is
 * set.
 */
package com.melvofen.robospice.retrofit.requests.conversations.messages;

import android.app.Activity;

import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.conversations.Message;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class PostMessageRequest extends BaseRequest {
    private Conversation conversation;
    private String conversationPath;
    private String text;

    /**
     * Holds the setup shared by both public constructors. It is private, so every instance gets
     * its target from a public constructor.
     */
    private PostMessageRequest(Activity activity, String text) {
        super(activity, Message.class, ProfileService.class);
        this.text = text;
    }

    public PostMessageRequest(Activity activity, Conversation conversation, String text) {
        this(activity, text);
        this.conversation = conversation;
        if(conversation == null) {
            throw new IllegalArgumentException("Null 'conversation' argument. Cannot add a message.");
        }
    }

    public PostMessageRequest(Activity activity, String conversationPath, String text) {
        this(activity, text);
        this.conversationPath = conversationPath;
        if(conversationPath == null) {
            throw new IllegalArgumentException("Null 'conversationPath' argument. Cannot add a message.");
        }
    }

    @Override
    protected final Object loadFromNetwork() {
        Object retval;
        // With a conversation, the id endpoint is used. Otherwise the link endpoint is used with
        // the path's first character removed, so "/x/y" becomes "x/y". The text is sent as given
        // and is never checked for null.
        if(this.conversation != null) {
            retval = ((ProfileService) getService()).postMessage(bearerToken(), this.conversation.getId(), this.text);
        } else {
            retval = ((ProfileService) getService()).postMessageFromLink(bearerToken(), this.conversationPath.substring(1), this.text);
        }
        return retval;
    }
}
