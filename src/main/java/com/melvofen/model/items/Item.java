/*
 * Models a feed entry: an authored entity with a type, text, optional media, a related friend,
 * comment and like references, available actions and links. In a Parcel it writes the
 * AuthoredRestEntity fields first, then the type as its enum ordinal, then the text and six
 * parcelables. The Parcel constructor reads them back in exactly that order. Item.List carries a
 * page of items together with the paging URLs for fetching more.
 */
package com.melvofen.model.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvofen.model.AuthoredRestEntity;
import com.melvofen.model.PagingAware;
import com.melvofen.model.PagingUrls;
import com.melvofen.model.Reference;
import com.melvofen.model.user.UserReference;

import java.util.ArrayList;

public class Item extends AuthoredRestEntity {

    /**
     * Only the list holds paging URLs; individual items do not implement PagingAware.
     */
    public static class List extends ArrayList<Item> implements PagingAware {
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

    private Reference comments;
    private Reference likes;
    private ItemType type;
    private String text;
    private Media media;

    private UserReference friend;

    private ItemActions actions;
    private ItemLinks links;

    public Item() {
    }

    public Reference getComments() {
        return comments;
    }

    public void setComments(Reference comments) {
        this.comments = comments;
    }

    public Reference getLikes() {
        return likes;
    }

    public void setLikes(Reference likes) {
        this.likes = likes;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public UserReference getFriend() {
        return friend;
    }

    public void setFriend(UserReference friend) {
        this.friend = friend;
    }

    public ItemActions getActions() {
        return actions;
    }

    public void setActions(ItemActions actions) {
        this.actions = actions;
    }

    public ItemLinks getLinks() {
        return links;
    }

    public void setLinks(ItemLinks links) {
        this.links = links;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // type must be set before parcelling, because a null type throws NullPointerException
        // here; since it is stored by ordinal, reordering ItemType constants changes what existing
        // parcels decode to.
        dest.writeInt(this.type.ordinal());
        dest.writeString(this.text);
        // This write order differs from the field declaration order, and the Parcel constructor
        // mirrors this order, not the declarations.
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.friend, flags);
        dest.writeParcelable(this.comments, flags);
        dest.writeParcelable(this.likes, flags);
        dest.writeParcelable(this.actions, flags);
        dest.writeParcelable(this.links, flags);
    }

    Item(Parcel in) {
        super(in);
        // Reverses the ordinal write; for example, 4 decodes to video, and an ordinal outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        this.type = ItemType.values()[in.readInt()];
        this.text = in.readString();

        ClassLoader cl = Item.class.getClassLoader();

        this.media = in.readParcelable(cl);
        this.friend = in.readParcelable(cl);
        this.comments = in.readParcelable(cl);
        this.likes = in.readParcelable(cl);
        this.actions = in.readParcelable(cl);
        this.links = in.readParcelable(cl);

    }

    /**
     * Rebuilds items through the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
