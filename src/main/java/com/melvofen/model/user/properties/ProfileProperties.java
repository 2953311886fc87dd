/*
 * Holds one colour background and one colour texture, which Gson fills from the snake_case JSON
 * keys, and carries them across Android parcels. writeToParcel writes the background and then the
 * texture as nested parcelables. The Parcel constructor reads them back in the same order using
 * this class's loader.
 */
package com.melvofen.model.user.properties;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * User Profile properties
 */
public class ProfileProperties implements Parcelable {

    /**
     * The colour background
     */
    @SerializedName(value = "colour_background")
    private BackgroundProperty colourBackground;

    /**
     * The colour texture
     */
    @SerializedName(value = "colour_texture")
    private TextureProperty colourTexture;

    public ProfileProperties() {
    }

    public BackgroundProperty getColourBackground() {
        return colourBackground;
    }

    public void setColourBackground(BackgroundProperty colourBackground) {
        this.colourBackground = colourBackground;
    }

    public TextureProperty getColourTexture() {
        return colourTexture;
    }

    public void setColourTexture(TextureProperty colourTexture) {
        this.colourTexture = colourTexture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these two writes is the parcel format and must match the constructor's
        // reads.
        dest.writeParcelable(this.colourBackground, flags);
        dest.writeParcelable(this.colourTexture, flags);
    }

    ProfileProperties(Parcel in) {
        ClassLoader cl = ProfileProperties.class.getClassLoader();
        // The class loader lets the parcel rebuild the concrete property classes.
        this.colourBackground = in.readParcelable(cl);
        this.colourTexture = in.readParcelable(cl);
    }

    public static final Creator<ProfileProperties> CREATOR = new ProfilePropertiesCreator();
}
