/*
 * Lists colour backgrounds and colour textures as arrays that Gson fills from the snake_case JSON
 * keys, and carries both across Android parcels. writeToParcel writes the background array and
 * then the texture array. The Parcel constructor reads them back in that order and copies each
 * into an array of its own element type. A null array stays null.
 */
package com.melvofen.model.user.properties;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * User Profile properties
 */
public class AllProfileProperties implements Parcelable {

    /**
     * The colour backgrounds
     */
    @SerializedName(value = "colour_background")
    private BackgroundProperty[] colourBackgrounds;

    /**
     * The colour textures
     */
    @SerializedName(value = "colour_texture")
    private TextureProperty[] colourTextures;

    public AllProfileProperties() {
    }

    public BackgroundProperty[] getColourBackgrounds() {
        return colourBackgrounds;
    }

    public void setColourBackgrounds(BackgroundProperty[] colourBackgrounds) {
        this.colourBackgrounds = colourBackgrounds;
    }

    public TextureProperty[] getColourTextures() {
        return colourTextures;
    }

    public void setColourTextures(TextureProperty[] colourTextures) {
        this.colourTextures = colourTextures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelableArray accepts a null array, so either field may be unset when parcelled.
        dest.writeParcelableArray(this.colourBackgrounds, flags);
        dest.writeParcelableArray(this.colourTextures, flags);
    }

    AllProfileProperties(Parcel in) {
        ClassLoader cl = AllProfileProperties.class.getClassLoader();
        // readParcelableArray returns a Parcelable[], so the elements are copied into typed arrays
        Parcelable[] backgrounds = in.readParcelableArray(cl);
        // Copying with the typed class turns, for example, a Parcelable[3] into a
        // BackgroundProperty[3] holding the same three objects; an element of another type would
        // throw ArrayStoreException.
        this.colourBackgrounds = backgrounds == null ? null
                : Arrays.copyOf(backgrounds, backgrounds.length, BackgroundProperty[].class);
        Parcelable[] textures = in.readParcelableArray(cl);
        this.colourTextures = textures == null ? null
                : Arrays.copyOf(textures, textures.length, TextureProperty[].class);
    }

    public static final Creator<AllProfileProperties> CREATOR = new AllProfilePropertiesCreator();
}
