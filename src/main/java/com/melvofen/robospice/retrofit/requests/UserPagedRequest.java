/*
 * Adds an optional target user to paged requests. currentUserId returns that user's id, or the
 * signed-in user's id from the token store when no reference was given.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.PagingAware;
import com.melvofen.model.user.UserReference;

public abstract class UserPagedRequest<T extends PagingAware, R> extends PagedRequest<T, R> {

    /**
     * createNextPage implementations read this to carry the same user into the next page's
     * request.
     */
    public UserReference userRef;

    public UserPagedRequest(Context context, Class<T> clazz, Class<R> retrofitedInterfaceClass,
            UserReference userRef) {
        // The short form starts at the first page with no earlier items.
        this(context, clazz, retrofitedInterfaceClass, userRef, null, null);
    }

    public UserPagedRequest(Context context, Class<T> clazz, Class<R> retrofitedInterfaceClass,
            UserReference userRef, String pageUrl, T previousItems) {
        super(context, clazz, retrofitedInterfaceClass, pageUrl, previousItems);
        this.userRef = userRef;
    }

    public final String currentUserId() {
        if (userRef != null) {
            return userRef.getId();
        }
        else {
            return tokenStore.getUserId();
        }
    }

}
