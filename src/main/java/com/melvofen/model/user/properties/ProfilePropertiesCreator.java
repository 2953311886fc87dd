/*
 * Rebuilds ProfileProperties objects from a parcel and allocates typed arrays for Android's parcel
 * framework.
 */
package com.melvofen.model.user.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class ProfilePropertiesCreator implements Parcelable.Creator<ProfileProperties> {
    @Override
    public ProfileProperties createFromParcel(Parcel source) {
        return new ProfileProperties(source);
    }

    @Override
    public ProfileProperties[] newArray(int size) {
        return new ProfileProperties[size];
    }
}
