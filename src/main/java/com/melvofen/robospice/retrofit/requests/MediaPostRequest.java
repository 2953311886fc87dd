/*
 * Posts a media file together with a text as a new entity. MediaUploadRequest turns the URI into
 * the multipart body.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.info.UriWrapper;
import com.melvofen.model.RestEntity;
import com.melvofen.robospice.retrofit.multipart.NamedTypedOutput;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.mime.TypedString;

public final class MediaPostRequest extends MediaUploadRequest<RestEntity, ProfileService> {

    private String text;

    public MediaPostRequest(Activity activity, UriWrapper uri, String text) {
        super(activity, RestEntity.class, ProfileService.class, uri);
        this.text = text;
    }

    @Override
    protected final RestEntity parseEntity(NamedTypedOutput body) {
        // The text goes as a TypedString part next to the file, and the RestEntity the service
        // returns becomes the result.
        return getService().postMedia(bearerToken(), body, new TypedString(text));
    }

}
