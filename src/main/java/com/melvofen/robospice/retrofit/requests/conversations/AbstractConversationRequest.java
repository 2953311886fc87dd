package com.melvofen.robospice.retrofit.requests.conversations;

import android.content.Context;

import com.melvofen.model.PagingAware;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.robospice.retrofit.requests.UserPagedRequest;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;

/**
 * Pages through a single conversation. The older messages of later pages are put in front of
 * those of the Conversation parsed from the first page.
 */
public abstract class AbstractConversationRequest extends UserPagedRequest {
    public AbstractConversationRequest(Context context, UserReference userRef) {
        super(context, Conversation.class, ProfileService.class, userRef);
    }

    public AbstractConversationRequest(Context context, String nextPageURL, Conversation conversation) {
        super(context, Conversation.class, ProfileService.class, conversation.getShownUser(), nextPageURL, conversation);
    }

    @Override
    protected final Response fetchPage(String nextPageURL) {
        return requestConversation(nextPageURL);
    }

    @Override
    protected final PagingAware parseResponse(Converter converter, Response response) throws ConversionException {
        Conversation conversation = null;
        // A null response, or a 404 passed through by requestConversation, yields a null
        // conversation instead of a parse of the body.
        if (response != null && response.getStatus() != 404) {
            conversation = (Conversation) converter.fromBody(response.getBody(), Conversation.class);
            // The parsed body carries no shown user, so the user this request was built for is set
            // on it.
            conversation.setShownUser(userRef);
        }

        return conversation;
    }

    @Override
    protected final PagingAware merge(PagingAware to, PagingAware from) {
        Conversation toConversation = (Conversation) to;
        Conversation fromConversation = (Conversation) from;
        // Mutates and returns "to". Messages of "from" are older, so they go in front of the
        // existing ones and the list stays oldest first.
        toConversation.getMessages().addAll(0, fromConversation.getMessages());
        return toConversation;
    }

    @Override
    public final PagedRequest createNextPage(String uri, PagingAware data) {
        return new ConversationPageRequest((Context) this.contextRef.get(), uri, (Conversation) data);
    }

    // A missing conversation (404) yields its response instead of an error
    protected final Response requestConversation(String path) {
        Response response = null;
        try {
            response = ((ProfileService) getService()).conversation(bearerToken(), path);
        } catch (RetrofitError e) {
            response = e.getResponse();
            // Only a 404 that carries a response is swallowed. An error with no response, or any
            // other status, is rethrown unchanged.
            if(response == null || response.getStatus() != 404) {
                throw e;
            }
        }
        return response;
    }
}
