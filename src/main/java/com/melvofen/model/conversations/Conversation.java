/*
 * Models a message thread: its participants, the user to show, the last modification time, the
 * latest and loaded messages, the unread count and links. Gson maps the JSON key last_message to
 * lastMessage, and the object also travels through Parcels. writeToParcel appends its fields after
 * RestEntity's, and the Parcel constructor reads them back in the same order, so the two must
 * change together. Paging URLs are held through PagingAware but are not parcelled, so an
 * unparcelled conversation has none.
 */
package com.melvofen.model.conversations;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.melvofen.model.PagingAware;
import com.melvofen.model.PagingUrls;
import com.melvofen.model.RestEntity;
import com.melvofen.model.user.UserReference;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class Conversation extends RestEntity implements PagingAware{

    private static final String TAG = "Conversation";

    /**
     * Participants, parcelled as a typed list and rebuilt through UserReference.CREATOR.
     */
    private java.util.List<UserReference> between;
    private UserReference shownUser;
    private Date modified;
    @SerializedName("last_message")
    private Message lastMessage;
    private java.util.List<Message> messages;

    private PagingUrls pagingUrls;

    /**
     * Unread message count, parcelled as a plain int after the messages list.
     */
    private int unread;
    private ConversationLinks links;

    public Conversation() {
    }

    public java.util.List<UserReference> getBetween() {
        return between;
    }

    public void setBetween(java.util.List<UserReference> between) {
        this.between = between;
    }

    public UserReference getShownUser() {
        return shownUser;
    }

    public void setShownUser(UserReference shownUser) {
        this.shownUser = shownUser;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public java.util.List<Message> getMessages() {
        return messages;
    }

    public void setMessages(java.util.List<Message> messages) {
        this.messages = messages;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public ConversationLinks getLinks() {
        return links;
    }

    public void setLinks(ConversationLinks links) {
        this.links = links;
    }

    @Override
    public void setPagingUrls(PagingUrls pagingUrls) {
        this.pagingUrls = pagingUrls;
    }

    @Override
    public PagingUrls getPagingUrls() {
        return pagingUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // RestEntity's fields come first; the Parcel constructor calls super(in) to consume them
        // before reading these.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(between);
        dest.writeParcelable(this.shownUser, flags);
        // Dates go into the parcel as DATE_FORMAT text; on a null date the reader gets a null
        // string and skips parsing.
        if (modified != null) {
            dest.writeString(DATE_FORMAT.format(modified));
        } else {
            dest.writeValue(null);
        }
        dest.writeParcelable(this.lastMessage, flags);
        dest.writeTypedList(messages);
        dest.writeInt(this.unread);
        dest.writeParcelable(this.links, flags);
    }

    Conversation(Parcel in) {
        super(in);

        // Capacity 2 is only an initial size; readTypedList adds however many entries were
        // written.
        between = new ArrayList<UserReference>(2);
        in.readTypedList(between, UserReference.CREATOR);

        ClassLoader cl = Conversation.class.getClassLoader();

        this.shownUser = in.readParcelable(cl);

        // A malformed date is logged and modified stays null rather than failing the whole
        // unparcel.
        String modString = in.readString();
        if (modString != null) {
            try {
                modified = DATE_FORMAT.parse(modString);
            } catch (ParseException e) {
                Log.w(TAG, String.format("Cannot parse modified date from \"%s\", leaving it null.", modString), e);
            }
        }

        this.lastMessage = in.readParcelable(cl);

        messages = new ArrayList<Message>(this.unread);
        in.readTypedList(messages, Message.CREATOR);

        // unread and links follow messages, matching the order in writeToParcel.
        this.unread = in.readInt();
        this.links = in.readParcelable(cl);
    }

    /**
     * Rebuilds conversations through the package-private Parcel constructor; readParcelable and
     * typed-list reads of Conversation depend on it.
     */
    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };


    /**
     * Concrete, non-generic list of conversations; unlike Item.List it carries no paging URLs.
     */
    public static class List extends ArrayList<Conversation> {};
}
