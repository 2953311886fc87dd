/*
 * Extends UserReference with about, birthday and sex, all kept as strings, and parcels them after
 * the parent's fields. User(Parcel) calls super(in) first so the UserReference part is consumed
 * before the three extra strings. User.List is an ArrayList of users that also stores the
 * PagingUrls of its page through the PagingAware setter and getter.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.PagingAware;
import com.melvofen.model.PagingUrls;

import java.util.ArrayList;

/**
 * A user's full profile: the UserReference fields plus about, birthday (yyyy-MM-dd) and sex.
 */
public class User extends UserReference {

    protected String about;
    /**
     * Kept as text: no date parsing happens here, so a malformed value passes through unchanged.
     */
    protected String birthday;
    protected String sex;

    public User() {
    }

    public String getAbout() {
        return about;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    /**
     * UserReference fields go first; the order here must match User(Parcel).
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.about);
        out.writeString(this.birthday);
        out.writeString(this.sex);
    }

    public User(Parcel in) {
        super(in);
        this.about = in.readString();
        this.birthday = in.readString();
        this.sex = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * A user list that also carries its PagingUrls.
     */
    public static class List extends ArrayList<User> implements PagingAware {
        /**
         * Null until setPagingUrls is called, so a list built without paging data returns null
         * from getPagingUrls.
         */
        private PagingUrls pagingUrls;

        @Override
        public void setPagingUrls(PagingUrls pagingUrls) {
            this.pagingUrls = pagingUrls;
        }

        @Override
        public PagingUrls getPagingUrls() {
            return pagingUrls;
        }
    }
}
