package com.melvofen.model.user.requests;

/**
 * Root-relative paths to accept, refuse or cancel a friend request; callers drop the leading '/'.
 */
public class FriendRequestActions {

    private String accept;
    private String refuse;
    private String cancel;

    public FriendRequestActions() {
    }

    public String getAccept() {
        return accept;
    }

    public String getRefuse() {
        return refuse;
    }

    public String getCancel() {
        return cancel;
    }
}
