/*
 * Pages through the activity stream. It has no user reference, and its first page comes from the
 * stream endpoint with only the bearer token. Later pages are built by createNextPage with the
 * next link and the items so far.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.items.Item;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class StreamRequest extends ActivityListRequest {

    private StreamRequest(Context context, String pageUrl, Item.List previousItems) {
        super(context, null, pageUrl, previousItems);
    }

    public StreamRequest(Context context) {
        super(context, null);
    }

    @Override
    public final PagedRequest<Item.List, ProfileService> createNextPage(String url,
            Item.List previous) {
        return new StreamRequest(contextRef.get(), url, previous);
    }

    @Override
    protected final Response fetchFirstPage() {
        return getService().stream(bearerToken());
    }

    @Override
    public final String getCacheKey() {
        // One fixed key, so every instance shares the same cached stream.
        return "activities-stream";
    }

}
