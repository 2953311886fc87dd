package com.melvofen.model.user.counts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The conversation counts of a user; the app reads none of them, so nothing is kept.
 */
public class ConversationsCounts implements Parcelable {

    public ConversationsCounts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ConversationsCounts> CREATOR = new Creator<ConversationsCounts>() {
        @Override
        public ConversationsCounts createFromParcel(Parcel source) {
            return new ConversationsCounts();
        }

        @Override
        public ConversationsCounts[] newArray(int size) {
            return new ConversationsCounts[size];
        }
    };
}
