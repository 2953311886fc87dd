/*
 * Marks a user as a favourite through the users service and treats any status other than 201 as
 * failure. The target is chosen either by the user id given to the constructor or by the favourite
 * path held in a UserActions object. The method returns null because the reply carries no data to
 * keep.
 */
package com.melvofen.robospice.retrofit.requests.user.favourite;

import android.app.Activity;

import com.melvofen.model.user.UserActions;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

import com.melvofen.robospice.retrofit.status.StatusException;

import retrofit.client.Response;

public final class CreateFavouriteRequest extends BaseRequest<Void,UsersService> {

    public CreateFavouriteRequest(Activity context, String userId){
        super(context, Void.class, UsersService.class);
        this.userId = userId;
    }

    private UserActions actions;
    private String userId;

	@Override
	protected Void loadFromNetwork() throws StatusException {

        Response response = null;

        if(actions == null){
            response = getService().createFavourite(bearerToken(), userId);
        }
        else{

            // substring(1) drops the first character of the action path before it is passed to the
            // service; an empty path string would make substring throw
            // StringIndexOutOfBoundsException.
            response = getService().createFavouriteFromAction(bearerToken(),actions.getFavourite().substring(1));
        }

        // Only an exact 201 counts as success, so even a 200 reply raises StatusException.
        if(response.getStatus() != 201){
            throw new StatusException(201,response);
        }

        return null;
	}
}
