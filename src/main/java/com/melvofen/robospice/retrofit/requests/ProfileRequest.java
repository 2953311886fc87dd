/*
 * Loads a user's profile: the one named by the UserReference or, when there is none, the signed-in
 * user's. loadFromNetwork delegates to fetchProfile, which subclasses can replace to send a
 * different call while keeping the per-user cache key, e.g. "profile-42".
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.services.ProfileService;

public class ProfileRequest extends UserRequest<User, ProfileService> {

    public ProfileRequest(Context context) {
        super(context, User.class, ProfileService.class, null);
    }

    public ProfileRequest(Context context, UserReference userRef) {
        super(context, User.class, ProfileService.class, userRef);
    }

    @Override
    protected User loadFromNetwork() {
        return fetchProfile();
    }

    protected User fetchProfile() {
        return this.getService().profile(bearerToken(), currentUserId());
    }

    @Override
    public String getCacheKey() {
        return "profile-" + currentUserId();
    }

}
