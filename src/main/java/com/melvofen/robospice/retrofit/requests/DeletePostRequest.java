/*
 * Deletes a post by its id, passing the id unchanged, unlike the link-based requests that drop a
 * first character.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class DeletePostRequest extends BaseRequest<Void, ProfileService> {

    private String postId;

    public DeletePostRequest(Activity activity, String postId) {
        super(activity, Void.class, ProfileService.class);
        this.postId = postId;
    }

    @Override
    protected final Void loadFromNetwork() throws StatusException {
        Response response = getService().deletePost(bearerToken(), postId);
        // Only HTTP 204 counts as deleted; any other status throws a StatusException with the
        // expected code.
        if (response.getStatus() != 204) {
            throw new StatusException(204, response);
        }
        return null;
    }

}
