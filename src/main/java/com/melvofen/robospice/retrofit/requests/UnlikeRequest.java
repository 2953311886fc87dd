/*
 * Wraps an UnlikeItemRequest with the item's self link as cache key and a cache duration of -1,
 * the same key LikeRequest uses for that item.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.melvofen.model.items.Item;

public final class UnlikeRequest extends CachedSpiceRequest<Item> {

    public UnlikeRequest(Activity activity, Item item) {
        super(new UnlikeItemRequest(activity, item), item.getLinks().getSelf(), -1L);
    }

}
