/*
 * Uploads a new avatar image for a user. MediaUploadRequest opens the file and builds the
 * multipart body, and parseEntity sends it.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.info.UriWrapper;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.multipart.NamedTypedOutput;
import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class AvatarUploadRequest extends MediaUploadRequest<UserReference, ProfileService> {

    private UserReference userRef;

    public AvatarUploadRequest(Activity activity, UserReference userRef, UriWrapper uri) {
        super(activity, UserReference.class, ProfileService.class, uri);
        this.userRef = userRef;
    }

    @Override
    protected final UserReference parseEntity(NamedTypedOutput body) throws StatusException {
        Response response = getService().updateAvatar(bearerToken(), body);
        // Only HTTP 202 counts as success; any other status raises a StatusException carrying the
        // expected code and the response. On success the body is not read, and the user reference
        // given to the constructor is returned unchanged.
        if (response.getStatus() != 202) {
            throw new StatusException(202, response);
        }
        return userRef;
    }

}
