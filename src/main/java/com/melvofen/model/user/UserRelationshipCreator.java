/*
 * Rebuilds UserRelationship objects from a parcel through its package-private constructor and
 * allocates typed arrays for Android's parcel framework.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRelationshipCreator implements Parcelable.Creator<UserRelationship> {
    @Override
    public UserRelationship createFromParcel(Parcel source) {
        return new UserRelationship(source);
    }

    @Override
    public UserRelationship[] newArray(int size) {
        return new UserRelationship[size];
    }
}
