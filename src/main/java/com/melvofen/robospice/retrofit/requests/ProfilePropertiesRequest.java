/*
 * Loads all profile properties with one call that carries only the bearer token and no user id.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.user.properties.AllProfileProperties;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class ProfilePropertiesRequest extends BaseRequest<AllProfileProperties, ProfileService> {

    public ProfilePropertiesRequest(Context context) {
        super(context, AllProfileProperties.class, ProfileService.class);
    }

    @Override
    protected final AllProfileProperties loadFromNetwork() {
        return this.getService().profileProperties(bearerToken());
    }

    @Override
    public final String getCacheKey() {
        // The key is the same for every instance, so all callers share one cached copy.
        return "profile-properties";
    }

}
