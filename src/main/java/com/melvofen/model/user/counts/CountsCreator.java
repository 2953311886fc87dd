/*
 * Rebuilds Counts objects from a parcel and allocates typed arrays for Android's parcel framework.
 */
package com.melvofen.model.user.counts;

import android.os.Parcel;
import android.os.Parcelable;

final class CountsCreator implements Parcelable.Creator<Counts> {
    @Override
    public Counts createFromParcel(Parcel source) {
        return new Counts(source);
    }

    @Override
    public Counts[] newArray(int size) {
        return new Counts[size];
    }
}
