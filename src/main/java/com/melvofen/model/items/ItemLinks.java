/*
 * Holds three link strings of an item and copies them through a Parcel, written and read in one
 * fixed order. There are no setters, so the getters expose only what deserialization or the Parcel
 * filled in.
 */
package com.melvofen.model.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root-relative links of an item: itself, its comments and its likes.
 */
public class ItemLinks implements Parcelable {

    private String self;
    private String comments;
    private String likes;

    public ItemLinks() {
    }

    public String getSelf() {
        return self;
    }

    public String getComments() {
        return comments;
    }

    public String getLikes() {
        return likes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match ItemLinks(Parcel): self, comments, likes.
        dest.writeString(this.self);
        dest.writeString(this.comments);
        dest.writeString(this.likes);
    }

    /**
     * Nothing in the Parcel marks which string is which, so this constructor depends on position
     * alone. A null link is written and read back as null.
     */
    ItemLinks(Parcel in) {
        this.self = in.readString();
        this.comments = in.readString();
        this.likes = in.readString();
    }

    public static final Parcelable.Creator<ItemLinks> CREATOR = new Creator<ItemLinks>() {
        @Override
        public ItemLinks createFromParcel(Parcel source) {
            return new ItemLinks(source);
        }

        @Override
        public ItemLinks[] newArray(int size) {
            return new ItemLinks[size];
        }
    };
}
