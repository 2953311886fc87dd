/*
 * Loads the user's conversation list. For each conversation it records which participant to show:
 * the first entry in its participant list that does not equal the current user.
 */
package com.melvofen.robospice.retrofit.requests.conversations;

import android.app.Activity;

import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class ConversationListRequest extends BaseRequest {
    /**
     * equals is called on this field for every participant, so it must be non-null whenever any
     * conversation has participants.
     */
    private User currentUser;

    public ConversationListRequest(Activity activity, User currentUser) {
        super(activity, Conversation.List.class, ProfileService.class);
        this.currentUser = currentUser;
    }

    @Override
    protected final Object loadFromNetwork() {
        Conversation.List conversations = ((ProfileService) getService()).conversations(bearerToken());
        for(Conversation conversation : conversations) {
            for(UserReference userReference : conversation.getBetween()) {
                if(!this.currentUser.equals(userReference)) {
                    conversation.setShownUser(userReference);
                    // The break keeps only the first match. If every participant equals the
                    // current user, setShownUser is never called for that conversation.
                    break;
                }
            }
        }
        return conversations;
    }

    @Override
    public final String getCacheKey() {
        return "conversations";
    }
}
