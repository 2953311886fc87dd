/*
 * Holds four action paths of a user (favourite, unfavourite, friend, unfriend) and copies them
 * through a Parcel as four strings in that order. Each action of a pair, such as friend and
 * unfriend, is its own string and may be null.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root-relative paths of the actions on a user; callers drop the leading '/'.
 */
public class UserActions implements Parcelable {

    private String favourite;
    private String unfavourite;
    private String friend;
    private String unfriend;

    public UserActions() {
    }

    public String getFavourite() {
        return favourite;
    }

    public String getUnfavourite() {
        return unfavourite;
    }

    public String getFriend() {
        return friend;
    }

    public String getUnfriend() {
        return unfriend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match UserActions(Parcel).
        dest.writeString(this.favourite);
        dest.writeString(this.unfavourite);
        dest.writeString(this.friend);
        dest.writeString(this.unfriend);
    }

    /**
     * Reads the four strings in the order they were written. A new field has to go at the same
     * position in writeToParcel and here, or every later field shifts onto the wrong name.
     */
    UserActions(Parcel in) {
        this.favourite = in.readString();
        this.unfavourite = in.readString();
        this.friend = in.readString();
        this.unfriend = in.readString();
    }

    public static final Parcelable.Creator<UserActions> CREATOR = new Creator<UserActions>() {
        @Override
        public UserActions createFromParcel(Parcel source) {
            return new UserActions(source);
        }

        @Override
        public UserActions[] newArray(int size) {
            return new UserActions[size];
        }
    };
}
