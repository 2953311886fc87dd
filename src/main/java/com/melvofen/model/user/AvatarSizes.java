/*
 * Holds a medium and a large image URL and parcels them as two strings, medium first. The items
 * ImageSizes nests this class as its resize value, so one layout serves both avatars and item
 * images.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Medium and large image URLs; also the resize sizes of an item image.
 */
public class AvatarSizes implements Parcelable {

    private String medium;
    private String large;

    public AvatarSizes() {
    }

    public String getMedium() {
        return medium;
    }

    public String getLarge() {
        return large;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.medium);
        dest.writeString(this.large);
    }

    /**
     * Reads in writeToParcel's order; swapping the two reads would swap medium and large.
     */
    AvatarSizes(Parcel in) {
        this.medium = in.readString();
        this.large = in.readString();
    }

    public static final Parcelable.Creator<AvatarSizes> CREATOR = new Creator<AvatarSizes>() {
        @Override
        public AvatarSizes createFromParcel(Parcel source) {
            return new AvatarSizes(source);
        }

        @Override
        public AvatarSizes[] newArray(int size) {
            return new AvatarSizes[size];
        }
    };
}
