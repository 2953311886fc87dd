/*
 * Holds two video variants of one media item as strings, a mov form and a 3gp form. Gson maps the
 * JSON key 3gp to threeGP, since a Java field name cannot start with a digit. Both strings are
 * parcelled in the order mov then 3gp, the Parcel constructor reads them back in that order, and
 * either may be null.
 */
package com.melvofen.model.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoFormats implements Parcelable {

    private String mov;
    @SerializedName("3gp")
    private String threeGP;

    public VideoFormats() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMov() {
        return mov;
    }

    public void setMov(String mov) {
        this.mov = mov;
    }

    public String getThreeGP() {
        return threeGP;
    }

    public void setThreeGP(String threeGP) {
        this.threeGP = threeGP;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mov);
        dest.writeString(this.threeGP);
    }

    VideoFormats(Parcel in) {
        this.mov = in.readString();
        this.threeGP = in.readString();
    }

    public static final Parcelable.Creator<VideoFormats> CREATOR = new Creator<VideoFormats>() {
        @Override
        public VideoFormats createFromParcel(Parcel source) {
            return new VideoFormats(source);
        }

        @Override
        public VideoFormats[] newArray(int size) {
            return new VideoFormats[size];
        }
    };
}
