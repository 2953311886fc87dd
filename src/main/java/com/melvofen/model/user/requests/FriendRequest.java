/*
 * Adds nothing to UserReference, so its Parcel layout is the parent's and FriendRequest(Parcel)
 * only calls super(in). Its own CREATOR makes unparcelling return a FriendRequest rather than a
 * plain UserReference. FriendRequest.List names a list of them.
 */
package com.melvofen.model.user.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.user.UserReference;

import java.util.ArrayList;

/**
 * A received or sent friend request, shown as the other user.
 */
public class FriendRequest extends UserReference {

    public FriendRequest() {
    }

    FriendRequest(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FriendRequest> CREATOR = new Parcelable.Creator<FriendRequest>() {
        @Override
        public FriendRequest createFromParcel(Parcel source) {
            return new FriendRequest(source);
        }

        @Override
        public FriendRequest[] newArray(int size) {
            return new FriendRequest[size];
        }
    };

    public static class List extends ArrayList<FriendRequest> {
    }
}
