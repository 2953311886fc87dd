/*
 * Pairs a URI with a flag that marks images wider than 1280 pixels. The flag is computed once, at
 * construction, by decoding only the image bounds through the given ContentResolver. Both fields
 * are final and go into a Parcel as the URI followed by an int, which UriWrapperCreator restores.
 */
package com.melvofen.info;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.utils.MimeTypeUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class UriWrapper implements Parcelable{

    public final Uri uri;
    public final boolean oversized;

    /**
     * Videos short-circuit before any decode, so their stream is never opened; for example, a 1920
     * px wide JPEG gives true and a 1280 px one gives false.
     */
    public UriWrapper(Uri uri, ContentResolver cr) {
        this.uri = uri;
        // images wider than 1280 px count as oversized
        this.oversized = !MimeTypeUtils.isVideo(cr, uri) && readImageWidth(cr, uri) > 1280;
    }

    /**
     * Returns 0 if the stream cannot be opened, so a missing file is never oversized;
     * inJustDecodeBounds fills outWidth without allocating pixels.
     */
    private static int readImageWidth(ContentResolver cr, Uri uri) {
        int result = 0;
        InputStream is;

        try {
            is = cr.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            org.apache.commons.io.IOUtils.closeQuietly(is);
            result = options.outWidth;

        } catch (FileNotFoundException e) { }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.oversized ? 1 : 0);
    }

    protected UriWrapper(Parcel in) {
        this.uri = in.readParcelable(UriWrapper.class.getClassLoader());
        this.oversized = in.readInt() == 1;
    }

    public static final Parcelable.Creator<UriWrapper> CREATOR = new UriWrapperCreator();
}
