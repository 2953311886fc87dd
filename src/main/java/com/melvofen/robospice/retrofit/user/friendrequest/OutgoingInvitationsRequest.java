/*
 * Fetches the friend requests sent by the user behind the bearer token as a FriendRequest.List,
 * using one service call cached under a fixed key.
 */
package com.melvofen.robospice.retrofit.user.friendrequest;

import android.content.Context;

import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

public final class OutgoingInvitationsRequest extends  BaseRequest<FriendRequest.List, UsersService>{

    public OutgoingInvitationsRequest(Context context) {
        super(context, FriendRequest.List.class, UsersService.class);
    }

    @Override
    protected FriendRequest.List loadFromNetwork() {
        return getService().outgoingInvitations(bearerToken());
    }

	@Override
	public String getCacheKey() {
		// The key is constant and distinct from "invitations-incoming", so all instances share
		// this one entry and the incoming list stays separate.
		return "invitations-outgoing";
	}
}
