/*
 * Holds one link of a user and parcels it as a single string that UserLinks(Parcel) reads back. A
 * null link is written and read back as null.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Links of a user; conversation is the root-relative path of the conversation with this user.
 */
public class UserLinks implements Parcelable {

    private String conversation;

    public UserLinks() {
    }

    public String getConversation() {
        return conversation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written, so the Parcel layout is one string. A new field must be
        // appended both here and in the constructor, in the same order.
        dest.writeString(this.conversation);
    }

    UserLinks(Parcel in) {
        this.conversation = in.readString();
    }

    public static final Parcelable.Creator<UserLinks> CREATOR = new Creator<UserLinks>() {
        @Override
        public UserLinks createFromParcel(Parcel source) {
            return new UserLinks(source);
        }

        @Override
        public UserLinks[] newArray(int size) {
            return new UserLinks[size];
        }
    };
}
