/*
 * Keeps no state. writeToParcel writes nothing and CREATOR returns a new empty instance without
 * reading, so the Parcel layout is empty and reading consumes nothing.
 */
package com.melvofen.model.user.properties;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colour texture; the app reads none of its values, so nothing is kept.
 */
public class TextureProperty implements Parcelable {

    public TextureProperty() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TextureProperty> CREATOR = new Creator<TextureProperty>() {
        @Override
        public TextureProperty createFromParcel(Parcel source) {
            return new TextureProperty();
        }

        @Override
        public TextureProperty[] newArray(int size) {
            return new TextureProperty[size];
        }
    };
}
