/*
 * Carries the self link of a conversation and copies it through a Parcel as a single string.
 * ConversationLinks(Parcel) reads back exactly what writeToParcel wrote, so any added field must
 * go at the same position in both.
 */
package com.melvofen.model.conversations;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Links of a conversation; self is a root-relative path.
 */
public class ConversationLinks implements Parcelable {

    private String self;

    public ConversationLinks() {
    }

    public String getSelf() {
        return self;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null self is written as a null string and reads back as null.
        dest.writeString(this.self);
    }

    ConversationLinks(Parcel in) {
        this.self = in.readString();
    }

    public static final Parcelable.Creator<ConversationLinks> CREATOR = new Creator<ConversationLinks>() {
        @Override
        public ConversationLinks createFromParcel(Parcel source) {
            return new ConversationLinks(source);
        }

        @Override
        public ConversationLinks[] newArray(int size) {
            return new ConversationLinks[size];
        }
    };
}
