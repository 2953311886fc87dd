/*
 * Wraps a LikeItemRequest, using the item's self link as cache key and a cache duration of -1.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.melvofen.model.items.Item;

public final class LikeRequest extends CachedSpiceRequest<Item> {

    public LikeRequest(Activity activity, Item item) {
        super(new LikeItemRequest(activity, item), item.getLinks().getSelf(), -1L);
    }

}
