/*
 * Holds the comment, like and unlike action paths of an item as three strings and parcels them in
 * that order. ItemActions(Parcel) reads the strings by position only, so swapping two writes would
 * silently swap the paths: like would then hold the unlike path.
 */
package com.melvofen.model.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root-relative paths of the actions on an item; callers drop the leading '/'.
 */
public class ItemActions implements Parcelable {

    private String comment;
    private String like;
    private String unlike;

    public ItemActions() {
    }

    public String getComment() {
        return comment;
    }

    public String getLike() {
        return like;
    }

    public String getUnlike() {
        return unlike;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match ItemActions(Parcel): comment, like, unlike.
        dest.writeString(this.comment);
        dest.writeString(this.like);
        dest.writeString(this.unlike);
    }

    /**
     * Nothing in the Parcel names the fields, so this relies on position alone. Null paths stay
     * null.
     */
    ItemActions(Parcel in) {
        this.comment = in.readString();
        this.like = in.readString();
        this.unlike = in.readString();
    }

    public static final Parcelable.Creator<ItemActions> CREATOR = new Creator<ItemActions>() {
        @Override
        public ItemActions createFromParcel(Parcel source) {
            return new ItemActions(source);
        }

        @Override
        public ItemActions[] newArray(int size) {
            return new ItemActions[size];
        }
    };
}
