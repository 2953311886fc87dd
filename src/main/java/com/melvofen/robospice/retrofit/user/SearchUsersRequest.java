package com.melvofen.robospice.retrofit.user;

import android.app.Activity;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

/**
 * Sends query to searchFriends. No cache key is overridden here.
 */
public final class SearchUsersRequest extends BaseRequest<User.List,UsersService> {

	private String query;

    public SearchUsersRequest(Activity context, String query){
        super(context, User.List.class, UsersService.class);
        this.query = query;
    }

    @Override
    protected User.List loadFromNetwork() {
        // The result is whatever list the service returns for this query.
        return getService().searchFriends(bearerToken(),query);
    }
}
