/*
 * Wraps one AvatarSizes value, reusing the medium and large pair for item images, and nests it in
 * a Parcel with writeParcelable.
 */
package com.melvofen.model.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.user.AvatarSizes;

/**
 * The image of an item; resize holds the medium and large sizes.
 */
public class ImageSizes implements Parcelable {

    private AvatarSizes resize;

    public ImageSizes() {
    }

    public AvatarSizes getResize() {
        return resize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.resize, flags);
    }

    ImageSizes(Parcel in) {
        // The class loader lets readParcelable find AvatarSizes in another package. A null resize
        // reads back as null.
        this.resize = in.readParcelable(ImageSizes.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImageSizes> CREATOR = new Creator<ImageSizes>() {
        @Override
        public ImageSizes createFromParcel(Parcel source) {
            return new ImageSizes(source);
        }

        @Override
        public ImageSizes[] newArray(int size) {
            return new ImageSizes[size];
        }
    };
}
