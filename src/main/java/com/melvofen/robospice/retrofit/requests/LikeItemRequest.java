/*
 * Likes an item through its like action link and updates the local Item to match. The class is
 * package-private and is reached through LikeRequest.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.items.Item;
import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;
import com.melvofen.utils.ModelUtils;

import retrofit.client.Response;

final class LikeItemRequest extends BaseRequest<Item, ProfileService> {

    private Item item;

    public LikeItemRequest(Activity activity, Item item) {
        super(activity, Item.class, ProfileService.class);
        this.item = item;
    }

    @Override
    protected final Item loadFromNetwork() throws StatusException {
        String link = item.getActions().getLike();
        Response response = getService().like(bearerToken(), link.substring(1));
        // The local item is changed by ModelUtils.likeItem only after a 201 response, so a failed
        // like leaves it untouched and throws a StatusException instead.
        if (response.getStatus() != 201) {
            throw new StatusException(201, response);
        }
        ModelUtils.likeItem(item);

        return this.item;
    }

}
