/*
 * A like has no fields of its own, so its Parcel layout is exactly what AuthoredRestEntity writes,
 * and Like(Parcel) only passes the Parcel to the parent constructor. Like.List gives a named list
 * type.
 */
package com.melvofen.model.items.related;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.AuthoredRestEntity;

import java.util.ArrayList;

/**
 * A like on an item: only its author and date.
 */
public class Like extends AuthoredRestEntity {

    public Like() {
    }

    Like(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Like> CREATOR = new Parcelable.Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };

    public static class List extends ArrayList<Like> {
    }
}
