/*
 * Rebuilds MediaChooserUriFactory objects from a Parcel through its protected constructor, which
 * reads the cached and default URIs in write order.
 */
package com.melvofen.info;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaChooserUriFactoryCreator implements Parcelable.Creator<MediaChooserUriFactory> {
    @Override
    public MediaChooserUriFactory createFromParcel(Parcel source) {
        return new MediaChooserUriFactory(source);
    }

    @Override
    public MediaChooserUriFactory[] newArray(int size) {
        return new MediaChooserUriFactory[size];
    }
}
