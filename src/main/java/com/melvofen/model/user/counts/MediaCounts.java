/*
 * Holds two int counts, images and videos, and parcels them as two ints, images first. Both stay 0
 * when never set.
 */
package com.melvofen.model.user.counts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The number of images and videos of a user.
 */
public class MediaCounts implements Parcelable {

    private int images;
    private int videos;

    public MediaCounts() {
    }

    public int getImages() {
        return images;
    }

    public int getVideos() {
        return videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.images);
        dest.writeInt(this.videos);
    }

    MediaCounts(Parcel in) {
        // Must follow writeToParcel's order. Reading videos first would swap the counts: 3 images
        // and 1 video would come back as 1 image and 3 videos.
        this.images = in.readInt();
        this.videos = in.readInt();
    }

    public static final Creator<MediaCounts> CREATOR = new Creator<MediaCounts>() {
        @Override
        public MediaCounts createFromParcel(Parcel source) {
            return new MediaCounts(source);
        }

        @Override
        public MediaCounts[] newArray(int size) {
            return new MediaCounts[size];
        }
    };
}
