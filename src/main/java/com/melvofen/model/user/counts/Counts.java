/*
 * Groups a user's activity count with nested media, friend and conversation count objects and
 * carries them across Android parcels. writeToParcel writes the int first and then the three
 * nested parcelables. The Parcel constructor reads them back in that same order, using this
 * class's loader for the nested types. CREATOR hands reading to CountsCreator.
 */
package com.melvofen.model.user.counts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link #activities} the number of activities on this user.
 * {@link #media} the counts of this user's media.
 * {@link #friends} this user's counts of friends.
 * {@link #conversations} this user's counts of conversations.
 */
public class Counts implements Parcelable {
    private int activities;
    private MediaCounts media;
    private FriendsCounts friends;
    private ConversationsCounts conversations;

    public Counts() {
    }

    public int getActivities() {
        return activities;
    }

    public void setActivities(int activities) {
        this.activities = activities;
    }

    public MediaCounts getMedia() {
        return media;
    }

    public void setMedia(MediaCounts media) {
        this.media = media;
    }

    public FriendsCounts getFriends() {
        return friends;
    }

    public void setFriends(FriendsCounts friends) {
        this.friends = friends;
    }

    public ConversationsCounts getConversations() {
        return conversations;
    }

    public void setConversations(ConversationsCounts conversations) {
        this.conversations = conversations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format: the activities int, then media, friends and
        // conversations.
        dest.writeInt(this.activities);
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.friends, flags);
        dest.writeParcelable(this.conversations, flags);
    }

    Counts(Parcel in) {
        // The plain int is read first to match the write order; the class loader is needed only
        // for the nested objects.
        this.activities = in.readInt();
        ClassLoader cl = Counts.class.getClassLoader();
        this.media = in.readParcelable(cl);
        this.friends = in.readParcelable(cl);
        this.conversations = in.readParcelable(cl);
    }

    public static final Creator<Counts> CREATOR = new CountsCreator();
}
