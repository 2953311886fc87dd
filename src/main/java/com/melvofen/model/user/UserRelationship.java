/*
 * Records whether another user is a friend or a favourite, and whether a friendship is pending and
 * in which direction, with Gson mapping the snake_case JSON keys. writeToParcel stores the three
 * booleans as the ints 1 or 0 and the enum as its ordinal, or -1 when it is null. The Parcel
 * constructor reads the four ints back in the same order.
 */
package com.melvofen.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Relationship of a user to another user
 */
public class UserRelationship implements Parcelable {

    /**
     * if the current user is a friend of the user
     */
    @SerializedName(value = "is_friend")
    protected boolean isFriend;
    /**
     * if there is a pending friendship between the client and the user
     */
    @SerializedName(value = "is_friend_pending")
    protected boolean isFriendPending;
    /**
     * Says whether the pending request was sent or received; it can be null, which parcelling
     * keeps as null.
     */
    @SerializedName(value = "pending_friendship")
    protected FriendPendingType friendPendingType;
    /**
     * if the other user is a favorite of the current user
     */
    @SerializedName(value = "is_favourite")
    protected boolean isFavourite;

    public UserRelationship() {
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public boolean isFriendPending() {
        return isFriendPending;
    }

    public void setFriendPending(boolean friendPending) {
        isFriendPending = friendPending;
    }

    public FriendPendingType getFriendPendingType() {
        return friendPendingType;
    }

    public void setFriendPendingType(FriendPendingType friendPendingType) {
        this.friendPendingType = friendPendingType;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isFriend ? 1 : 0);
        dest.writeInt(this.isFriendPending ? 1 : 0);
        // For example, request_received is written as 0, request_sent as 1 and null as -1, so
        // reordering the enum constants would change what parcelled values mean.
        dest.writeInt(this.friendPendingType == null ? -1 : this.friendPendingType.ordinal());
        dest.writeInt(this.isFavourite ? 1 : 0);
    }

    UserRelationship(Parcel in) {
        // Any value but 1 reads back as false.
        this.isFriend = in.readInt() == 1;
        this.isFriendPending = in.readInt() == 1;
        int tmpFriendPendingType = in.readInt();
        // Any value other than -1 indexes values() directly, so it must be an ordinal written by
        // writeToParcel.
        this.friendPendingType = tmpFriendPendingType == -1 ? null : FriendPendingType.values()[tmpFriendPendingType];
        this.isFavourite = in.readInt() == 1;
    }

    public static final Creator<UserRelationship> CREATOR = new UserRelationshipCreator();
}
