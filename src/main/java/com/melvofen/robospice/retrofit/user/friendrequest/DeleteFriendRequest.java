/*
 * Provides the common deletion of a friend request by user id. The request expects 204 and returns
 * null because the reply has no content.
 */
package com.melvofen.robospice.retrofit.user.friendrequest;

import android.app.Activity;

import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

import com.melvofen.robospice.retrofit.status.StatusException;

import retrofit.client.Response;

/**
 * Base for deletions of friend requests. Subclasses replace deleteFriendRequest and keep this
 * entry point.
 */
public abstract class DeleteFriendRequest extends BaseRequest<Void,UsersService> {

    public DeleteFriendRequest(Activity context, String userId){
        super(context, Void.class, UsersService.class);
        this.userId = userId;
    }

	private String userId;

	@Override
	protected Void loadFromNetwork() throws StatusException {
		// Dispatching through the overridable method means a subclass's deleteFriendRequest runs
		// even though this entry point stays in the base class.
		return deleteFriendRequest();
	}

	/**
	 * Default deletion, which uses the constructor's user id. Subclasses keep this id-based
	 * behaviour by calling super, because userId is private and they cannot read it.
	 */
	protected Void deleteFriendRequest() throws StatusException {

        Response response = getService().deleteFriendRequest(bearerToken(), userId);

        // Only 204 is accepted; any other status, including 200, is raised as a StatusException.
        if(response.getStatus() != 204){
            throw new StatusException(204,response);
        }

        return null;
    }

}
