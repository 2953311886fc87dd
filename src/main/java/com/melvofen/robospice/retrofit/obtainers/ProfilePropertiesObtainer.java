/*
 * Obtains the full set of profile properties by building a ProfilePropertiesRequest, which
 * ObtainerBase then wires to the callback and the retry policy.
 */
package com.melvofen.robospice.retrofit.obtainers;

import android.content.Context;
import android.text.format.DateUtils;

import com.melvofen.model.user.properties.AllProfileProperties;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.ProfilePropertiesRequest;

public final class ProfilePropertiesObtainer extends ObtainerBase<AllProfileProperties> {

    public ProfilePropertiesObtainer(Callback<AllProfileProperties> callback) {
        super(callback);
    }

    @Override
    public final BaseRequest<AllProfileProperties, ?> createRequest(Context context) {
        BaseRequest<AllProfileProperties, ?> request = new ProfilePropertiesRequest(context);
        // Cached results stay valid for one day (DateUtils.DAY_IN_MILLIS, 86,400,000 ms), under
        // the request's fixed key "profile-properties".
        request.cacheDuration = DateUtils.DAY_IN_MILLIS;
        return request;
    }

}
