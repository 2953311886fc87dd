/*
 * Holds a single int count and parcels it as one int. A value that is never set stays at Java's
 * default of 0, so zero cannot be told apart from absent.
 */
package com.melvofen.model.user.counts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The number of all friends of a user.
 */
public class FriendsCounts implements Parcelable {

    private int all;

    public FriendsCounts() {
    }

    public int getAll() {
        return all;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.all);
    }

    FriendsCounts(Parcel in) {
        // Reads the one int that writeToParcel wrote.
        this.all = in.readInt();
    }

    public static final Creator<FriendsCounts> CREATOR = new Creator<FriendsCounts>() {
        @Override
        public FriendsCounts createFromParcel(Parcel source) {
            return new FriendsCounts(source);
        }

        @Override
        public FriendsCounts[] newArray(int size) {
            return new FriendsCounts[size];
        }
    };
}
