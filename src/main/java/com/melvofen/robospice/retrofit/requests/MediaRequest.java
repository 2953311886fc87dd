/*
 * Pages through a user's media items the way ActivitiesRequest pages activities. The first page
 * comes from the media endpoint for currentUserId, and createNextPage builds a MediaRequest
 * holding the next link and the items so far.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class MediaRequest extends ActivityListRequest {

    private MediaRequest(Context context, UserReference userRef, String pageUrl,
            Item.List previousItems) {
        super(context, userRef, pageUrl, previousItems);
    }

    public MediaRequest(Context context, UserReference userRef) {
        super(context, userRef);
    }

    @Override
    public final PagedRequest<Item.List, ProfileService> createNextPage(String url, Item.List previous) {
        return new MediaRequest(contextRef.get(), userRef, url, previous);
    }

    @Override
    protected final Response fetchFirstPage() {
        return getService().media(bearerToken(), currentUserId());
    }

    @Override
    public final String getCacheKey() {
        // One key covers all loaded pages of a user, e.g. "media-42" for user id 42.
        return "media-" + currentUserId();
    }

}
