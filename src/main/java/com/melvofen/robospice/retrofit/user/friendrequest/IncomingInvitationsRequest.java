/*
 * Fetches the friend requests sent to the user behind the bearer token as a FriendRequest.List,
 * using one service call cached under a fixed key.
 */
package com.melvofen.robospice.retrofit.user.friendrequest;

import android.content.Context;

import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

public final class IncomingInvitationsRequest extends  BaseRequest<FriendRequest.List, UsersService>{

    public IncomingInvitationsRequest(Context context) {
        super(context, FriendRequest.List.class, UsersService.class);
    }

    @Override
	protected FriendRequest.List loadFromNetwork() {
        return getService().incomingInvitations(bearerToken());
    }

	@Override
	public String getCacheKey() {
		// The key is constant and differs from the outgoing list's key, so the two lists never
		// overwrite each other in the cache.
		return "invitations-incoming";
	}
}
