/*
 * Holds a colour string and parcels it as one string. Two instances are equal when their colour
 * strings match. hashCode uses the same string, so equal objects hash alike, which hash-based
 * collections need.
 */
package com.melvofen.model.user.properties;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background colour, as hex without the leading '#', e.g. "FF8800".
 */
public class BackgroundProperty implements Parcelable {

    private String colour;

    public BackgroundProperty() {
    }

    public String getColour() {
        return colour;
    }

    /**
     * Equal by colour, so the user's stored background matches the same entry of the colour list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null colour equals nothing but its own instance, not even another instance with a null
        // colour. instanceof also rejects null and other types.
        if (!(o instanceof BackgroundProperty) || colour == null) {
            return false;
        }
        return colour.equals(((BackgroundProperty) o).colour);
    }

    @Override
    public int hashCode() {
        // A null colour hashes to 0. This stays consistent with equals, since such instances equal
        // only themselves.
        return colour != null ? colour.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colour);
    }

    BackgroundProperty(Parcel in) {
        this.colour = in.readString();
    }

    public static final Creator<BackgroundProperty> CREATOR = new Creator<BackgroundProperty>() {
        @Override
        public BackgroundProperty createFromParcel(Parcel source) {
            return new BackgroundProperty(source);
        }

        @Override
        public BackgroundProperty[] newArray(int size) {
            return new BackgroundProperty[size];
        }
    };
}
