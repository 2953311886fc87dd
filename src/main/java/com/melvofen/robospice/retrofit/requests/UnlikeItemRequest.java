/*
 * Removes a like through the item's unlike action link and updates the local Item to match. The
 * class is package-private and is reached through UnlikeRequest.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.items.Item;
import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;
import com.melvofen.utils.ModelUtils;

import retrofit.client.Response;

final class UnlikeItemRequest extends BaseRequest<Item, ProfileService> {

    private Item item;

    public UnlikeItemRequest(Activity activity, Item item) {
        super(activity, Item.class, ProfileService.class);
        this.item = item;
    }

    @Override
    protected final Item loadFromNetwork() throws StatusException {
        String link = item.getActions().getUnlike();
        Response response = getService().unlike(bearerToken(), link.substring(1));
        // Unlike LikeItemRequest, success here is HTTP 204. ModelUtils.unlikeItem runs only after
        // that status, so a failure leaves the item unchanged.
        if (response.getStatus() != 204) {
            throw new StatusException(204, response);
        }

        ModelUtils.unlikeItem(item);

        return this.item;
    }

}
