/*
 * Loads a user's friend list one page at a time. The first page is fetched by user id and later
 * pages by a path URL, and each page is parsed with Gson and appended to the list gathered so far.
 * These overrides are hooks for UserPagedRequest. createNextPage gives a new request the next
 * page's URL together with the accumulated list, which is how pages chain.
 */
package com.melvofen.robospice.retrofit.user;

import android.content.Context;

import com.melvofen.utils.AppUtils;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.robospice.retrofit.requests.UserPagedRequest;
import com.melvofen.robospice.retrofit.services.UsersService;

import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;

public final class FriendsRequest extends
        UserPagedRequest<User.List, UsersService> {

    public FriendsRequest(Context context) {
        // This constructor passes a null user reference, so the base class decides which id
        // currentUserId returns.
        super(context, User.List.class, UsersService.class, null);
    }

    public FriendsRequest(Context context, UserReference userRef) {
        super(context, User.List.class, UsersService.class, userRef);
    }

    /**
     * Used only by createNextPage to chain pages with the accumulated list.
     */
    private FriendsRequest(Context context, UserReference userRef,
            String nextPage, User.List prevData) {
        super(context, User.List.class, UsersService.class, userRef, nextPage,
                prevData);
    }

    @Override
    protected Response fetchFirstPage() {
        return getService().friends(bearerToken(), currentUserId());
    }

    @Override
    protected Response fetchPage(String pageUrl) {
        return getService().friendsFromPath(bearerToken(), pageUrl);
    }

    @Override
    protected User.List parseResponse(Converter converter, Response response) throws ConversionException {
        return (User.List) AppUtils
                .createGsonConverter()
                .fromBody(response.getBody(), User.List.class);
    }

    @Override
    protected User.List merge(User.List prevData, User.List data) {
        prevData.addAll(data);
        return prevData;
    }

    @Override
    public PagedRequest<User.List, UsersService> createNextPage(String pageUrl,
            User.List prevData) {
        // The next request keeps the same userRef, so each page in a chain targets the same user
        // and shares its cache key.
        return new FriendsRequest(contextRef.get(), userRef, pageUrl, prevData);
    }

    @Override
    public String getCacheKey() {
        // The key is per user, for example "friends-42", and it is identical for every page in
        // that user's chain.
        return "friends" + "-" + currentUserId();
    }

}
