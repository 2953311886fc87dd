package com.melvofen.model.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.AuthoredRestEntity;

import java.util.ArrayList;

/**
 * A notification: what happened (type), its HTML text, and link, the root-relative path of the
 * post, user or conversation it points at. Parcel layout after AuthoredRestEntity: type, text,
 * link.
 */
public class Notification extends AuthoredRestEntity {

    private NotificationType type;
    private String text;
    private String link;

    public Notification() {
    }

    public NotificationType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Null becomes -1, otherwise the ordinal, as in UserRelationship.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.text);
        dest.writeString(this.link);
    }

    Notification(Parcel in) {
        super(in);
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : NotificationType.values()[tmpType];
        this.text = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public static class List extends ArrayList<Notification> {
    }
}
