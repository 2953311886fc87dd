/*
 * Removes a friend through the users service, either by the user id given to the constructor or by
 * the unfriend path from a UserActions object. Only a 204 reply is accepted, and the method
 * returns null because there is no body to keep.
 */
package com.melvofen.robospice.retrofit.user;

import android.app.Activity;

import com.melvofen.model.user.UserActions;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

import com.melvofen.robospice.retrofit.status.StatusException;

import retrofit.client.Response;

public final class DeleteFriend extends BaseRequest<Void,UsersService> {

    public DeleteFriend(Activity context, String userId){
        super(context, Void.class, UsersService.class);
        this.userId = userId;
    }

    private UserActions actions;
    private String userId;

	@Override
	protected Void loadFromNetwork() throws StatusException {

        Response response = null;

        if(actions == null){
            response = getService().deleteFriend(bearerToken(), userId);
        }
        else{

            // The first character of the unfriend path is stripped before the call; an empty path
            // makes substring(1) throw.
            response = getService().deleteFriendFromAction(bearerToken(),actions.getUnfriend().substring(1));
        }

        // Any status except 204, including other 2xx codes, is turned into a StatusException.
        if(response.getStatus() != 204){
            throw new StatusException(204,response);
        }

        return null;
	}


}
