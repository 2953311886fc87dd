/*
 * Posts a text status and returns the created RestEntity parsed from the response. No status code
 * is checked here; failures surface as the RetrofitError the service call throws.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.RestEntity;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class StatusPostRequest extends BaseRequest<RestEntity, ProfileService> {

    private String status;

    public StatusPostRequest(Activity activity, String status) {
        super(activity, RestEntity.class, ProfileService.class);
        this.status = status;
    }

    @Override
    protected final RestEntity loadFromNetwork() {
        return getService().postStatus(bearerToken(), status);
    }

}
