package com.melvofen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Base of every entity the REST API returns. The id is parcelled first; subclasses write their
 * own fields after calling super.writeToParcel.
 */
public abstract class RestEntity implements Parcelable {

    /**
     * The same pattern and locale as the Gson converter (AppUtils.createGsonConverter), so dates
     * parcelled as text parse back exactly as the server sent them.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    protected String id;

    public RestEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Equal by id when one class is the other's own or a superclass, so a User equals the
     * UserReference of the same person, but an Item never equals a Message with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || id == null || !(getClass().isInstance(o) || o.getClass().isInstance(this))) {
            return false;
        }
        return id.equals(((RestEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    public RestEntity(Parcel in) {
        this.id = in.readString();
    }
}
