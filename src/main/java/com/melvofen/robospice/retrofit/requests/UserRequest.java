/*
 * Adds an optional target user to a single request. currentUserId uses that user's id and falls
 * back to the token store's user id when the reference is null, as ProfileRequest's one-argument
 * constructor passes.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.user.UserReference;

public abstract class UserRequest<T, R> extends BaseRequest<T, R> {

    private UserReference userRef;

    public UserRequest(Context context, Class<T> clazz, Class<R> retrofitedInterfaceClass,
            UserReference userRef) {
        super(context, clazz, retrofitedInterfaceClass);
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
