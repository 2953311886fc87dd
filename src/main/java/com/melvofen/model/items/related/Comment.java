/*
 * Parcels the comment text after the AuthoredRestEntity fields. Comment(Parcel) calls super(in)
 * first, so the parent reads its part before text is read. The nested List is a concrete ArrayList
 * subclass that gives a named type to a list of comments.
 */
package com.melvofen.model.items.related;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.AuthoredRestEntity;

import java.util.ArrayList;

/**
 * A comment on an item. Parcel layout after AuthoredRestEntity: text.
 */
public class Comment extends AuthoredRestEntity {

    private String text;

    public Comment() {
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
    }

    Comment(Parcel in) {
        // Must come before reading text, or text would consume a string that belongs to the
        // parent's layout.
        super(in);
        this.text = in.readString();
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public static class List extends ArrayList<Comment> {
    }
}
