/*
 * Keeps one image URL of a message, mapped from the JSON key extra_large to the field extraLarge
 * by Gson's SerializedName, and parcels it as one string. The JSON key and the field name differ,
 * so without the annotation the field would stay null after parsing.
 */
package com.melvofen.model.conversations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The image of a message; only the extra large size is shown.
 */
public class ImageSizes implements Parcelable {

    @SerializedName("extra_large")
    private String extraLarge;

    public ImageSizes() {
    }

    public String getExtraLarge() {
        return extraLarge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.extraLarge);
    }

    ImageSizes(Parcel in) {
        // Reads the single string that writeToParcel wrote; the two must stay symmetric.
        this.extraLarge = in.readString();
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
