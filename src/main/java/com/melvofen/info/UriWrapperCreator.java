/*
 * Parcelable creator for UriWrapper; it uses the Parcel constructor, so the stored oversized flag
 * is restored rather than recomputed.
 */
package com.melvofen.info;

import android.os.Parcel;
import android.os.Parcelable;

final class UriWrapperCreator implements Parcelable.Creator<UriWrapper> {
    @Override
    public UriWrapper createFromParcel(Parcel source) {
        return new UriWrapper(source);
    }

    @Override
    public UriWrapper[] newArray(int size) {
        return new UriWrapper[size];
    }
}
