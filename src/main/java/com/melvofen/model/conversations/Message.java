/*
 * Extends AuthoredRestEntity with text and an ImageSizes image and writes both to a Parcel after
 * whatever the parent writes. Message(Parcel) calls super(in) first, so the parent takes its own
 * fields off the Parcel before text and image are read.
 */
package com.melvofen.model.conversations;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.AuthoredRestEntity;

/**
 * A conversation message: HTML text and an optional image. Parcel layout after
 * AuthoredRestEntity: text, image.
 */
public class Message extends AuthoredRestEntity {

    private String text;
    private ImageSizes image;

    public Message() {
    }

    public String getText() {
        return text;
    }

    public ImageSizes getImage() {
        return image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        // writeParcelable also records the class name, so a null image is allowed and reads back
        // as null. The reader uses this class's loader to find ImageSizes in the same package.
        dest.writeParcelable(this.image, flags);
    }

    Message(Parcel in) {
        super(in);
        this.text = in.readString();
        this.image = in.readParcelable(Message.class.getClassLoader());
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
