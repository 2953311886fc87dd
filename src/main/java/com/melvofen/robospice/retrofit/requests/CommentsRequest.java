/*
 * Fetches the comments of one item from the comments link in its links, minus the link's first
 * character.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.items.Item;
import com.melvofen.model.items.related.Comment;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class CommentsRequest extends BaseRequest<Comment.List, ProfileService> {

    private Item item;

    public CommentsRequest(Activity activity, Item item) {
        super(activity, Comment.List.class, ProfileService.class);
        this.item = item;
    }

    @Override
    protected final Comment.List loadFromNetwork() {
        return getService().comments(bearerToken(),
                item.getLinks().getComments().substring(1));
    }

    @Override
    public final String getCacheKey() {
        // Keyed by item id, so comments for item 7 are cached as "comments-7" whichever request
        // object loaded them.
        return "comments-" + item.getId();
    }

}
