/*
 * Fetches the counts for one user as a CountsRoot, using the user id that UserRequest resolves
 * from the given reference. The result is cached separately for each user.
 */
package com.melvofen.robospice.retrofit.user;

import android.app.Activity;

import com.melvofen.model.user.UserReference;
import com.melvofen.model.user.counts.CountsRoot;
import com.melvofen.robospice.retrofit.requests.UserRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

public final class FriendsCountRequest extends UserRequest<CountsRoot,UsersService> {

    public FriendsCountRequest(Activity context, UserReference userRef){
        super(context, CountsRoot.class, UsersService.class,userRef);
    }

    @Override
    protected CountsRoot loadFromNetwork() {
        return getService().counts(bearerToken(),currentUserId());
    }

	@Override
	public String getCacheKey() {
		// The key includes the user id, for example "counts-42", so two users' counts never share
		// an entry.
		return "counts-" + currentUserId();
	}
}
