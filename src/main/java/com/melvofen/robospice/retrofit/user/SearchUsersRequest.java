package com.melvofen.robospice.retrofit.user;

import android.app.Activity;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

/**
 * Sends userId to searchFriends. No cache key is overridden here.
 */
public final class SearchUsersRequest extends BaseRequest<User.List,UsersService> {

	private String userId;

    public SearchUsersRequest(Activity context, String userId){
        super(context, User.List.class, UsersService.class);
        this.userId = userId;
    }

    @Override
    protected User.List loadFromNetwork() {
        // The result is whatever list the service returns for this userId.
        return getService().searchFriends(bearerToken(),userId);
    }
}
