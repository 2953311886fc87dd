/*
 * Fetches a list of suggested user references from UsersService, authorised only by the bearer
 * token.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.services.UsersService;

public final class SuggestionsRequest extends BaseRequest<UserReference.List, UsersService> {

    public SuggestionsRequest(Activity activity) {
        super(activity, UserReference.List.class, UsersService.class);
    }

    @Override
    protected final UserReference.List loadFromNetwork() {
        return getService().suggestions(bearerToken());
    }

}
