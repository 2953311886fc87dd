/*
 * Posts a comment text to an item's comment link.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class CommentPostRequest extends BaseRequest<Void, ProfileService> {

    private String commentLink;
    private String commentText;

    public CommentPostRequest(Activity activity, String commentLink, String commentText) {
        super(activity, Void.class, ProfileService.class);
        this.commentLink = commentLink;
        this.commentText = commentText;
    }

    @Override
    protected final Void loadFromNetwork() throws StatusException {
        // The link is passed without its first character. Only HTTP 201 is accepted and any other
        // status throws a StatusException; success yields null because the result type is Void.
        Response response = getService().comment(bearerToken(), commentLink.substring(1),
                commentText);
        if (response.getStatus() != 201) {
            throw new StatusException(201, response);
        }
        return null;
    }

}
