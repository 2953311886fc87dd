/*
 * Base for REST entities that carry a creation date and an author reference; it adds two fields
 * after RestEntity's parcel layout. The date is parcelled as text through the inherited
 * DATE_FORMAT and parsed back on read, and a failed parse is logged and leaves the date null.
 * Subclasses call super in both writeToParcel and the Parcel constructor before handling their own
 * fields, so the read order matches the write order.
 */
package com.melvofen.model;

import android.os.Parcel;
import android.util.Log;

import com.melvofen.model.user.UserReference;

import java.text.ParseException;
import java.util.Date;

public abstract class AuthoredRestEntity extends RestEntity{

    private static final String TAG = "AuthoredRestEntity";

    protected Date created;
    protected UserReference author;

    public AuthoredRestEntity() {
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public UserReference getAuthor() {
        return author;
    }

    public void setAuthor(UserReference author) {
        this.author = author;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (created != null) {
            dest.writeString(DATE_FORMAT.format(created));
        } else {
            dest.writeValue(null);
        }
        dest.writeParcelable(this.author, flags);
    }

    public AuthoredRestEntity(Parcel in) {
        super(in);
        // A null string here means no creation date was written, so parsing is skipped.
        String modString = in.readString();
        if (modString != null) {
            try {
                created = DATE_FORMAT.parse(modString);
            } catch (ParseException e) {
                Log.w(TAG, String.format("Cannot parse created date from \"%s\", leaving it null.", modString), e);
            }
        }
        this.author = in.readParcelable(AuthoredRestEntity.class.getClassLoader());
    }

}
