/*
 * Sends a friend request to another user through the users service and expects 201 Created. The
 * constructor takes the UserActions whose friend path names the target, and the id-based call is
 * used only when actions is null. The method returns null because there is no result body to keep.
 */
package com.melvofen.robospice.retrofit.user.friendrequest;

import android.app.Activity;

import com.melvofen.model.user.UserActions;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

import com.melvofen.robospice.retrofit.status.StatusException;

import retrofit.client.Response;

public final class CreateFriendRequest extends BaseRequest<Void, UsersService> {

    public CreateFriendRequest(Activity context, UserActions actions) {
        super(context, Void.class, UsersService.class);
        this.actions = actions;
    }

    private UserActions actions;
    private String userId;

	@Override
	protected Void loadFromNetwork() throws StatusException {

		Response response = null;

		if (actions == null) {
			response = getService().createFriendRequest(bearerToken(), userId);
		} else {

			// The first character of the friend path is dropped before the call; an empty path
			// would throw in substring(1).
			response = getService().createFriendRequestFromAction(bearerToken(),
					actions.getFriend().substring(1));
		}

		if (response.getStatus() != 201) {
			throw new StatusException(201, response);
		}

		return null;
	}


}
