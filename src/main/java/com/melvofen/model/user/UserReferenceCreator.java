/*
 * Rebuilds UserReference objects from a parcel through its Parcel constructor and allocates typed
 * arrays for Android's parcel framework.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class UserReferenceCreator implements Parcelable.Creator<UserReference> {
    @Override
    public UserReference createFromParcel(Parcel source) {
        return new UserReference(source);
    }

    @Override
    public UserReference[] newArray(int size) {
        return new UserReference[size];
    }
}
