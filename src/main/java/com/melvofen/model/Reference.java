/*
 * Holds a count and a flag saying whether the current user is among the counted, and copies both
 * through an Android Parcel as two ints. writeToParcel and Reference(Parcel) must keep the same
 * order: count first, then the flag.
 */
package com.melvofen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A count of related entities (an item's comments or likes) and whether the current user is
 * among them.
 */
public class Reference implements Parcelable {

    private int count;
    private boolean me;

    public Reference() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // The flag travels as an int, 1 for true and 0 for false. On reading only exactly 1 gives
        // true, so any other int reads back as false.
        dest.writeInt(this.me ? 1 : 0);
    }

    Reference(Parcel in) {
        this.count = in.readInt();
        this.me = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Reference> CREATOR = new Creator<Reference>() {
        @Override
        public Reference createFromParcel(Parcel source) {
            return new Reference(source);
        }

        @Override
        public Reference[] newArray(int size) {
            return new Reference[size];
        }
    };
}
