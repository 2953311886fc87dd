/*
 * Rebuilds AllProfileProperties objects from a parcel and allocates typed arrays for Android's
 * parcel framework.
 */
package com.melvofen.model.user.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class AllProfilePropertiesCreator implements Parcelable.Creator<AllProfileProperties> {
    @Override
    public AllProfileProperties createFromParcel(Parcel source) {
        return new AllProfileProperties(source);
    }

    @Override
    public AllProfileProperties[] newArray(int size) {
        return new AllProfileProperties[size];
    }
}
