/*
 * Accepts an incoming friend request, addressed either by the constructor's user id or by the
 * accept path from FriendRequestActions. The service must answer 202, unlike the 201 or 204 that
 * the create and delete requests expect. The method returns null because there is no body to keep.
 */
package com.melvofen.robospice.retrofit.user.friendrequest;

import android.app.Activity;

import com.melvofen.model.user.requests.FriendRequestActions;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

import com.melvofen.robospice.retrofit.status.StatusException;

import retrofit.client.Response;

public final class AcceptInvitation extends BaseRequest<Void,UsersService> {

    public AcceptInvitation(Activity context, String userId){
        super(context, Void.class, UsersService.class);
        this.userId = userId;
    }

	private FriendRequestActions actions;
	private String userId;

	@Override
	protected Void loadFromNetwork() throws StatusException {

		Response response = null;

		if (actions == null) {
			response = getService().acceptFriendRequest(bearerToken(), userId);
		} else {

			// The first character of the accept path is removed before the call; an empty path
			// would make substring(1) throw.
			response = getService().acceptFriendRequestFromAction(
					bearerToken(), actions.getAccept().substring(1));
		}

		if (response.getStatus() != 202) {
			throw new StatusException(202, response);
		}

		return null;
	}
}
