/*
 * Holds an item's media: video formats, image sizes, or both, either of which may be null. It
 * parcels the video and then the image as nested parcelables, and the package-private Parcel
 * constructor reads them back in the same order using Media's class loader.
 */
package com.melvofen.model.items;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {

    private VideoFormats video;
    private ImageSizes image;

    public Media() {
    }

    public VideoFormats getVideo() {
        return video;
    }

    public void setVideo(VideoFormats video) {
        this.video = video;
    }

    public ImageSizes getImage() {
        return image;
    }

    public void setImage(ImageSizes image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable and readParcelable both accept null, so media without a video or an
        // image still round-trips.
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.image, flags);
    }

    Media(Parcel in) {
        ClassLoader cl = Media.class.getClassLoader();
        this.video = in.readParcelable(cl);
        this.image = in.readParcelable(cl);
    }

    public static final Parcelable.Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
