package com.melvofen.model.user;

/**
 * {@link UserRelationship} pending type
 */
public enum FriendPendingType {
    /**
     * friend request received
     */
    request_received,
    /**
     * friend request sent
     */
    request_sent
}
