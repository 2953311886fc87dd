/*
 * Base for paged requests that return an Item.List from ProfileService. It fixes how a page is
 * parsed, how a later page is fetched by path and how pages are joined.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;

public abstract class ActivityListRequest extends UserPagedRequest<Item.List, ProfileService> {

    @Override
    protected final Item.List merge(Item.List previous, Item.List entity) {
        // Appends the new page to the list already held and returns that same list, so earlier
        // pages come first and the previous list is changed in place.
        previous.addAll(entity);
        return previous;
    }

    @Override
    protected final Item.List parseResponse(Converter converter, Response response) throws ConversionException {
        return (Item.List) converter.fromBody(response.getBody(), Item.List.class);
    }

    public ActivityListRequest(Context context, UserReference userRef) {
        super(context, Item.List.class, ProfileService.class, userRef);
    }

    protected ActivityListRequest(Context context, UserReference userRef, String pageUrl,
            Item.List previousItems) {
        super(context, Item.List.class, ProfileService.class, userRef, pageUrl, previousItems);
    }

    @Override
    protected final Response fetchPage(String nextPageUrl) {
        // nextPageUrl arrives without its first character, which PagedRequest strips before
        // calling here.
        return getService().activitiesFromPath(bearerToken(), nextPageUrl);
    }

}
