/*
 * Obtains the signed-in user's profile through a ProfileRequest built without a user reference, so
 * the id comes from the token store.
 */
package com.melvofen.robospice.retrofit.obtainers;

import android.content.Context;
import android.text.format.DateUtils;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;

public final class UserObtainer extends ObtainerBase<User> {

    public UserObtainer(Callback<User> callback) {
        super(callback);
    }

    @Override
    public final BaseRequest<User, ?> createRequest(Context context) {
        BaseRequest<User, ?> request = new ProfileRequest(context);
        // The profile may be served from cache for up to one day.
        request.cacheDuration = DateUtils.DAY_IN_MILLIS;
        return request;
    }

}
