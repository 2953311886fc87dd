/*
 * Cancels a friend request by overriding the deletion step of DeleteFriendRequest. Without actions
 * it falls back to the base class's id-based delete; with actions it calls the cancel path from
 * FriendRequestActions. Either way only a 204 reply is accepted.
 */
package com.melvofen.robospice.retrofit.user.friendrequest;

import android.app.Activity;

import com.melvofen.model.user.requests.FriendRequestActions;

import com.melvofen.robospice.retrofit.status.StatusException;

import retrofit.client.Response;

public final class CancelFriendRequest extends DeleteFriendRequest {

	private FriendRequestActions actions;

	public CancelFriendRequest(Activity context, String userId) {
		super(context, userId);
	}

	@Override
	protected Void loadFromNetwork() throws StatusException {
		// Routing through deleteFriendRequest makes this class's override run.
		return deleteFriendRequest();
	}

	@Override
	protected Void deleteFriendRequest() throws StatusException {

		Response response = null;

		if (actions == null) {
			// userId is private to the base class, so the id-based route can only be reached
			// through super.deleteFriendRequest().
			return super.deleteFriendRequest();
		} else {

			response = getService().deleteFriendRequestFromAction(bearerToken(),
					actions.getCancel().substring(1));

			// This check repeats the base class's 204 rule for the action-based route.
			if (response.getStatus() != 204) {
				throw new StatusException(204, response);
			}
		}

		return null;

	}
}
