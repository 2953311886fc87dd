/*
 * Retrofit interface for friend, friend-request, favourite, suggestion, count and search
 * endpoints, with the token sent verbatim as the Authorization header. Several actions come in two
 * forms. One builds the URL from a user ID through @Path. The other, suffixed FromAction, takes a
 * relative path supplied by the server through @EncodedPath and sends the same HTTP method to it.
 * Methods returning Response give the caller the raw HTTP response. The rest are converted into
 * the named model lists or objects.
 */
package com.melvofen.robospice.retrofit.services;

import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.model.user.counts.CountsRoot;
import com.melvofen.model.user.requests.FriendRequest;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface UsersService {

	@GET("/v1/profile/{user}/counts")
	public CountsRoot counts(@Header("Authorization") String firebaseToken, @Path("user") String userId);

	/**
	 * Paging-style variant of friends: customPath goes in unescaped, slashes included, and the raw
	 * response is left for the caller to parse.
	 */
	@GET("/{customPath}")
	public Response friendsFromPath(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String customPath);

	@GET("/v1/profile/{user}/friends")
	public Response friends(@Header("Authorization") String firebaseToken, @Path("user") String userId);

	/**
	 * The "received" and "sent" flags are fixed in the templates, so these two calls differ only
	 * in that query.
	 */
	@GET("/v1/profile/me/friends/requests?received")
	public FriendRequest.List incomingInvitations(@Header("Authorization") String firebaseToken);

	@GET("/v1/profile/me/friends/requests?sent")
	public FriendRequest.List outgoingInvitations(@Header("Authorization") String firebaseToken);

	@GET("/v1/profile/me/friends/favourites")
	public User.List favorites(@Header("Authorization") String firebaseToken);

	@GET("/v1/profile/me/suggestions")
	public UserReference.List suggestions(@Header("Authorization") String firebaseToken);

	/**
	 * Search is a POST whose name text travels in a form field named "text", not in the URL.
	 */
	@FormUrlEncoded
	@POST("/v1/search/friends")
	public User.List searchFriends(@Header("Authorization") String authToken, @Field("text") String nameSearch);

	/**
	 * A friend request uses one URL with three methods: POST creates it, PUT accepts it and DELETE
	 * removes it.
	 */
	@POST("/v1/profile/me/friends/request/{user}")
	public Response createFriendRequest(@Header("Authorization") String authToken, @Path("user") String userId);

	@POST("/{customPath}")
	public Response createFriendRequestFromAction(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	@DELETE("/v1/profile/me/friends/request/{user}")
	public Response deleteFriendRequest(@Header("Authorization") String authToken, @Path("user") String userId);

	@DELETE("/{customPath}")
	public Response deleteFriendRequestFromAction(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	@PUT("/v1/profile/me/friends/request/{user}")
	public Response acceptFriendRequest(@Header("Authorization") String authToken, @Path("user") String userId);

	@PUT("/{customPath}")
	public Response acceptFriendRequestFromAction(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	/**
	 * Favourites follow the same pattern on their own path: POST adds the user and DELETE removes
	 * them.
	 */
	@POST("/v1/profile/me/friends/favourite/{user}")
	public Response createFavourite(@Header("Authorization") String authToken, @Path("user") String userId);

	@POST("/{customPath}")
	public Response createFavouriteFromAction(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	@DELETE("/v1/profile/me/friends/favourite/{user}")
	public Response deleteFavourite(@Header("Authorization") String authToken, @Path("user") String userId);

	@DELETE("/{customPath}")
	public Response deleteFavouriteFromAction(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	/**
	 * Removing a friend targets the other user's friends collection rather than a path under
	 * /v1/profile/me.
	 */
	@DELETE("/v1/profile/{user}/friends")
	public Response deleteFriend(@Header("Authorization") String authToken, @Path("user") String userId);

	@DELETE("/{customPath}")
	public Response deleteFriendFromAction(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

}
