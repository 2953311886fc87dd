/*
 * Fetches a User.List of favourites from the users service, sending only the bearer token, and
 * caches it under one fixed key.
 */
package com.melvofen.robospice.retrofit.user;

import android.app.Activity;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

public final class FavouritesRequest extends BaseRequest<User.List,UsersService> {

    public FavouritesRequest(Activity context){
        super(context, User.List.class, UsersService.class);
    }

    @Override
    protected User.List loadFromNetwork() {
        return getService().favorites(bearerToken());
    }


    /**
     * Because the key is constant, every instance reads and writes the same cache entry, whatever
     * token it uses.
     */
    @Override
    public String getCacheKey() {
        return "favorites";
    }
}
