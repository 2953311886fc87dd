/*
 * Fetches the list of likes on an item from its likes link, dropping the link's first character.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.items.Item;
import com.melvofen.model.items.related.Like;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class LikesRequest extends BaseRequest<Like.List, ProfileService> {

    private Item item;

    public LikesRequest(Activity activity, Item item) {
        super(activity, Like.List.class, ProfileService.class);
        this.item = item;
    }

    @Override
    protected final Like.List loadFromNetwork() {
        return getService().likes(bearerToken(), item.getLinks().getLikes().substring(1));
    }

    @Override
    public final String getCacheKey() {
        // Cached per item id, e.g. item id 7 gives "likes-7".
        return "likes-" + item.getId();
    }

}
