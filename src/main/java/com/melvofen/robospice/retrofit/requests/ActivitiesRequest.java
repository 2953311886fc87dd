/*
 * Pages through one user's activity list. The first page comes from the activities endpoint for
 * currentUserId. Each later page is a new ActivitiesRequest built by createNextPage, carrying the
 * page link and the items loaded so far, which PagedRequest then merges.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class ActivitiesRequest extends ActivityListRequest {

    private ActivitiesRequest(Context context, UserReference userRef, String pageUrl,
            Item.List previousItems) {
        super(context, userRef, pageUrl, previousItems);
    }

    public ActivitiesRequest(Context context, UserReference userRef) {
        super(context, userRef);
    }

    @Override
    public final PagedRequest<Item.List, ProfileService> createNextPage(String url,
            Item.List previous) {
        return new ActivitiesRequest(contextRef.get(), userRef, url, previous);
    }

    @Override
    protected final Response fetchFirstPage() {
        return getService().activities(bearerToken(), currentUserId());
    }

    @Override
    public final String getCacheKey() {
        // All pages share one key per user, e.g. user id 42 gives "activities-42".
        return "activities-" + currentUserId();
    }

}
