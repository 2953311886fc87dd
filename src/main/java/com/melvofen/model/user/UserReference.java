/*
 * Holds a user's name, avatar sizes, links, available actions, profile properties and relationship
 * to the client, and carries them across Android parcels. writeToParcel writes the inherited
 * fields first and then six fields in a fixed order. The Parcel constructor reads them back in
 * that same order after super(in), so the two must always change together. CREATOR hands parcel
 * reading to UserReferenceCreator, which calls the Parcel constructor. The nested List type is a
 * named linked list of references.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melvofen.model.RestEntity;
import com.melvofen.model.user.properties.ProfileProperties;

import java.util.LinkedList;

/**
 * User reference object
 */
public class UserReference extends RestEntity {

    /**
     * User avatar sizes
     */
    protected AvatarSizes avatar;

    /**
     * Full name of the user
     */
    protected String name;
    /**
     * Links of the user
     */
    protected UserLinks links;

    /**
     * References of action at user
     */
    protected UserActions actions;

    /**
     * This user's profile properties
     */
    @SerializedName(value = "profile_properties")
    protected ProfileProperties profileProperties;

    /**
     * Relationship of the user to the client
     */
    protected UserRelationship relationship;

    public UserReference() {
    }

    public AvatarSizes getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarSizes avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserLinks getLinks() {
        return links;
    }

    public void setLinks(UserLinks links) {
        this.links = links;
    }

    public UserActions getActions() {
        return actions;
    }

    public void setActions(UserActions actions) {
        this.actions = actions;
    }

    public ProfileProperties getProfileProperties() {
        return profileProperties;
    }

    public void setProfileProperties(ProfileProperties profileProperties) {
        this.profileProperties = profileProperties;
    }

    public UserRelationship getUserRelationship() {
        return relationship;
    }

    public void setUserRelationship(UserRelationship relationship) {
        this.relationship = relationship;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The superclass fields lead the parcel, so they must be written before this class's
        // fields; the constructor's super(in) call reads them first to match.
        super.writeToParcel(out, flags);
        out.writeParcelable(this.avatar, flags);
        out.writeString(this.name);
        out.writeParcelable(this.links, flags);
        out.writeParcelable(this.actions, flags);
        out.writeParcelable(this.profileProperties, flags);
        out.writeParcelable(this.relationship, flags);
    }

    public UserReference(Parcel in) {
        super(in);
        // One class loader serves all five nested parcelables so the reader can find their
        // concrete classes.
        ClassLoader cl = UserReference.class.getClassLoader();
        this.avatar = in.readParcelable(cl);
        this.name = in.readString();
        this.links = in.readParcelable(cl);
        this.actions = in.readParcelable(cl);
        this.profileProperties = in.readParcelable(cl);
        this.relationship = in.readParcelable(cl);
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild parcelled instances.
     */
    public static final Parcelable.Creator<UserReference> CREATOR = new UserReferenceCreator();

    /**
     * User reference list.
     * Contains a list of {@link UserReference}
     */
    public static class List extends LinkedList<UserReference> {

    }
}
