/*
 * Base for requests that upload a local file or content URI. loadFromNetwork works out a file name
 * and MIME type, opens the content as a stream, wraps it in a multipart body and hands that to the
 * subclass's parseEntity, which performs the call. The resulting entity is then stored in
 * BaseApplication.uriWrapperCache against the URI it came from.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.MediaColumns;

import com.melvofen.acra.BaseApplication;
import com.melvofen.info.UriWrapper;
import com.melvofen.model.RestEntity;
import com.melvofen.robospice.retrofit.multipart.NamedTypedOutput;
import com.melvofen.robospice.retrofit.multipart.StreamTypedOutput;
import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.utils.MimeTypeUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class MediaUploadRequest<T extends RestEntity, R> extends BaseRequest<T, R> {

    private Context context;

    private UriWrapper uri;

    public MediaUploadRequest(Activity activity, Class<T> clazz, Class<R> retrofitedInterfaceClass, UriWrapper uri) {
        super(activity, clazz, retrofitedInterfaceClass);
        this.context = activity;
        this.uri = uri;
    }

    @Override
    protected final T loadFromNetwork() throws StatusException, FileNotFoundException {
        String fileName;
        // A file URI is named by its last path segment. Other URIs, such as content URIs, are
        // asked for their DISPLAY_NAME column.
        if ("file".equals(uri.uri.getScheme())) {
            fileName = uri.uri.getLastPathSegment();
        }
        else {
            String[] columns = { MediaColumns.DISPLAY_NAME };
            Cursor cursor = context.getContentResolver().query(uri.uri, columns, null, null, null);
            // Only the first row's display name is used; without a row, the last path segment.
            try {
                fileName = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.uri.getLastPathSegment();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        ContentResolver resolver = context.getContentResolver();
        String mimeType = MimeTypeUtils.getMimeType(resolver, uri.uri);
        // openInputStream throws FileNotFoundException when the URI cannot be opened, and that
        // exception propagates out of loadFromNetwork.
        InputStream inputStream = resolver.openInputStream(uri.uri);
        NamedTypedOutput body = new StreamTypedOutput(fileName, mimeType, inputStream);

        T entity = parseEntity(body);

        // The entity is mapped back to its source URI only after parseEntity returns; if
        // parseEntity throws, nothing is stored.
        BaseApplication.uriWrapperCache.put(entity, uri);

        return entity;
    }

    protected abstract T parseEntity(NamedTypedOutput namedTypedOutput) throws StatusException;

}
