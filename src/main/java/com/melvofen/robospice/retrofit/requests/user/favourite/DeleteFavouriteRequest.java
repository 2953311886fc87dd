/*
 * Removes a user from the favourites through the users service and treats any status other than
 * 204 as failure. The target is chosen by the constructor's user id when no UserActions are
 * present, otherwise by the unfavourite path from those actions. The method returns null because
 * the reply has no content to read.
 */
package com.melvofen.robospice.retrofit.requests.user.favourite;

import android.app.Activity;

import com.melvofen.model.user.UserActions;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

import com.melvofen.robospice.retrofit.status.StatusException;

import retrofit.client.Response;

public final class DeleteFavouriteRequest extends BaseRequest<Void,UsersService> {

    public DeleteFavouriteRequest(Activity context, String userId){
        super(context, Void.class, UsersService.class);
        this.userId = userId;
    }

    private UserActions actions;
    private String userId;

	@Override
	protected Void loadFromNetwork() throws StatusException {

        Response response = null;

        if(actions == null){
            response = getService().deleteFavourite(bearerToken(), userId);
        }
        else{

            // The first character of the unfavourite path is dropped before the call; an empty
            // path would make substring(1) throw.
            response = getService().deleteFavouriteFromAction(bearerToken(),actions.getUnfavourite().substring(1));
        }

        // Only 204 No Content is accepted, so a 200 still fails.
        if(response.getStatus() != 204){
            throw new StatusException(204,response);
        }

        return null;
	}
}
