/*
 * Loads a single activity item by id from ProfileService.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.items.Item;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class ActivityRequest extends BaseRequest<Item, ProfileService> {

    private String activityId;

    public ActivityRequest(Context context, String activityId) {
        super(context, Item.class, ProfileService.class);
        this.activityId = activityId;
    }

    @Override
    protected final Item loadFromNetwork() {
        // The id's first character is dropped for the call, while the cache key uses the id
        // unchanged, e.g. an id "Xabc" is requested as "abc" but cached under "Xabc".
        return getService().activity(bearerToken(), activityId.substring(1));
    }

    @Override
    public final String getCacheKey() {
        return activityId;
    }

}
