package com.melvofen.info;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Chooses the file URI for a captured or picked medium, and parcels both URIs so the same target
 * survives recreation.
 */
public class MediaChooserUriFactory implements Parcelable {

    private Uri cachedUri;
    public Uri defaultUri;

    public MediaChooserUriFactory() {}

    /**
     * A null intent, or one without data (a camera that wrote to the given output), falls back to
     * the generated capture file, then to defaultUri. Otherwise the intent's data is used.
     */
    public final UriWrapper resolveUriWrapper(Intent intent, ContentResolver resolver) {
        Uri uri;

        if (intent == null || intent.getData() == null) {
            if (uriExists(cachedUri)) {
                uri = cachedUri;
            } else if (uriExists(defaultUri)) {
                uri = defaultUri;
            } else {
                throw new IllegalStateException("MediaChooserUriFactory not initialized properly. No default files provided.");
            }
        } else {
            uri = intent.getData();
        }

        return new UriWrapper(uri, resolver);
    }

    /**
     * Returns cachedUri, not the defaultUri field. The image URI is created on the first call and
     * reused after that.
     */
    public final Uri getDefaultUri() throws MediaStorageException {
        if (cachedUri == null) {
            // 1 = image
            cachedUri = createMediaUri(1);
        }

        return cachedUri;
    }

    /**
     * Builds DCIM/Melvofen/IMG_yyyyMMdd_HHmmss.jpg for type 1 or VID_yyyyMMdd_HHmmss.mp4 for type
     * 2. Only the directory is made here; the file itself is not created.
     */
    public static Uri createMediaUri(int mediaType) throws MediaStorageException{
        StringBuilder fullPath = new StringBuilder(), subPath;

        // Check that the SDCARD is mounted
        if(!isStorageState(Environment.MEDIA_MOUNTED))
            throw new MediaStorageException("External storage is not available");

        if(isStorageState(Environment.MEDIA_MOUNTED_READ_ONLY))
            throw new ReadOnlyStorageException("External storage is read only");

        // Get the location of the sdcard (create a sub-dir for our images)
        File mediaStorageDir = new File(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Melvofen");

        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
            throw new MediaStorageException("Failed to create directory");

        fullPath.append(mediaStorageDir.getPath()).append(File.separator);

        // The timestamp has one-second resolution, so two calls in the same second get the same
        // path.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        switch (mediaType){
            case 1: // image
                subPath = new StringBuilder("IMG_").append(ts);
                // Add the file extension
                subPath.append(".jpg");
                break;

            case 2: // video
                subPath = new StringBuilder("VID_").append(ts);
                // Adding the file extension
                subPath.append(".mp4");
                break;

            default: subPath = null;
        }

        fullPath.append(subPath);

        return Uri.fromFile(new File(fullPath.toString()));
    }

    /**
     * The URI path is tested as a local file, so a null URI or a missing file counts as absent.
     */
    private static boolean uriExists(Uri uri) {
        return uri != null && new File(uri.getPath()).exists();
    }

    private static boolean isStorageState(String state){
        return state.equals(Environment.getExternalStorageState());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this order.
        dest.writeParcelable(this.cachedUri, flags);
        dest.writeParcelable(this.defaultUri, flags);
    }

    protected MediaChooserUriFactory(Parcel in) {
        ClassLoader cl = MediaChooserUriFactory.class.getClassLoader();
        this.cachedUri = in.readParcelable(cl);
        this.defaultUri = in.readParcelable(cl);
    }

    public static final Parcelable.Creator<MediaChooserUriFactory> CREATOR = new MediaChooserUriFactoryCreator();
}
