/*
 * Retrofit interface for the profile, activity, media, conversation, notification, comment and
 * like endpoints, with the caller's token sent verbatim as the Authorization header. URLs come in
 * two forms: fixed templates whose @Path IDs Retrofit URL-encodes, and a single @EncodedPath slot
 * that takes a relative path supplied by the server. Methods returning Response hand back the raw
 * HTTP response for the caller to parse. The others are converted into the named model type.
 * Text-only posts use form fields, and image posts use multipart parts.
 */
package com.melvofen.robospice.retrofit.services;

import com.melvofen.model.RestEntity;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.conversations.Message;
import com.melvofen.model.items.Item;
import com.melvofen.model.items.related.Comment;
import com.melvofen.model.items.related.Like;
import com.melvofen.model.notifications.Notification;
import com.melvofen.model.user.User;
import com.melvofen.model.user.properties.AllProfileProperties;
import com.melvofen.robospice.retrofit.multipart.NamedTypedOutput;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedString;

public interface ProfileService {

	@GET("/{customPath}")
	public Comment.List comments(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String customPath);

	@GET("/{customPath}")
	public Like.List likes(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String customPath);

	/**
	 * No conversion happens here: the caller gets the raw response and must read and close its
	 * body itself.
	 */
	@GET("/{customPath}")
	public Response activitiesFromPath(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String customPath);

	@GET("/{customPath}")
	public Response conversation(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String customPath);

	@GET("/v1/profile/{user}/activities")
	public Response activities(@Header("Authorization") String firebaseToken, @Path("user") String userId);

	@GET("/v1/profile/{user}/media")
	public Response media(@Header("Authorization") String firebaseToken, @Path("user") String userId);

	@GET("/v1/profile/me/stream")
	public Response stream(@Header("Authorization") String firebaseToken);

	@GET("/v1/profile/me/conversations")
	public Conversation.List conversations(@Header("Authorization") String firebaseToken);

	/**
	 * The "?unread" query is fixed in the template, so it is sent on every call with no value.
	 */
	@GET("/v1/profile/me/notifications?unread")
	public Notification.List unreadNotifications(@Header("Authorization") String firebaseToken);

	@GET("/v1/profile/properties")
	public AllProfileProperties profileProperties(@Header("Authorization") String firebaseToken);

	@DELETE("/{customPath}")
	public Response deleteNotification(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String customPath);

	@GET("/v1/profile/{user}")
	public User profile(@Header("Authorization") String firebaseToken, @Path("user") String userId);

	@GET("/{customPath}")
	public Item activity(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	/**
	 * between and text are sent as fields of a form-urlencoded body.
	 */
	@FormUrlEncoded
	@POST("/v1/conversation")
	public Message createConversation(@Header("Authorization") String firebaseToken, @Field("between") String userId, @Field("text") String text);

	/**
	 * Multipart counterpart of createConversation. The user ID and text travel as TypedString
	 * parts, and the image travels as a NamedTypedOutput part whose fileName() supplies the part's
	 * file name.
	 */
	@Multipart
	@POST("/v1/conversation")
	public Message createConversationWithImage(@Header("Authorization") String firebaseToken, @Part("between") TypedString userId,
	                                           @Part("image") NamedTypedOutput typedFile, @Part("text") TypedString text);

	@DELETE("/v1/conversation/{conversation}")
	public Response deleteConversation(@Header("Authorization") String firebaseToken, @Path("conversation") String conversationId);

	@DELETE("/v1/conversation/{conversation}/message")
	public Response deleteLastMessage(@Header("Authorization") String firebaseToken, @Path("conversation") String conversationId);

	@DELETE("/v1/profile/me/activities/{activity}")
	public Response deletePost(@Header("Authorization") String firebaseToken, @Path("activity") String activityId);

	@PUT("/v1/conversation/{conversation}")
	public Response markConversationAsRead(@Header("Authorization") String firebaseToken, @Path("conversation") String conversationId);

	/**
	 * like and unlike share the same path slot and differ only in the HTTP method: POST adds the
	 * like and DELETE removes it.
	 */
	@POST("/{customPath}")
	public Response like(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	@DELETE("/{customPath}")
	public Response unlike(@Header("Authorization") String authToken, @EncodedPath("customPath") String customPath);

	/**
	 * Takes the same text field as postMessage, but posts to a path supplied by the server instead
	 * of /v1/conversation/{conversation}.
	 */
	@FormUrlEncoded
	@POST("/{customPath}")
	public Message postMessageFromLink(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String conversation,
	                                   @Field("text") String text);

	@FormUrlEncoded
	@POST("/{customPath}")
	public Response comment(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String customPath, @Field("text") String text);

	/**
	 * Image version of postMessageFromLink. It uses the same image and text parts as
	 * postImageMessage, aimed at a path supplied by the server.
	 */
	@Multipart
	@POST("/{customPath}")
	public Message postImageMessageFromLink(@Header("Authorization") String firebaseToken, @EncodedPath("customPath") String conversation,
	                                        @Part("image") NamedTypedOutput typedFile, @Part("text") TypedString text);

	@FormUrlEncoded
	@POST("/v1/conversation/{conversation}")
	public Message postMessage(@Header("Authorization") String firebaseToken, @Path("conversation") String conversationId,
	                           @Field("text") String text);

	@Multipart
	@POST("/v1/conversation/{conversation}")
	public Message postImageMessage(@Header("Authorization") String firebaseToken, @Path("conversation") String conversationId,
	                                @Part("image") NamedTypedOutput typedFile, @Part("text") TypedString text);

	/**
	 * postStatus and postMedia hit the same URL. The first sends a form body with text only, and
	 * the second sends a multipart body with an image part.
	 */
	@FormUrlEncoded
	@POST("/v1/profile/me/activities")
	public Item postStatus(@Header("Authorization") String firebaseToken, @Field("text") String text);

	@Multipart
	@POST("/v1/profile/me/activities")
	public Item postMedia(@Header("Authorization") String firebaseToken, @Part("image") NamedTypedOutput typedFile, @Part("text") TypedString text);

	/**
	 * All five profile fields go into one form body, under the field names shown, which differ
	 * from the parameter names.
	 */
	@FormUrlEncoded
	@POST("/v1/profile/me")
	public User updateProfile(@Header("Authorization") String authToken, @Field("name") String displayName, @Field("description") String description, @Field("birthday") String birthday, @Field("sex") String sex, @Field("email") String email);

	/**
	 * The body holds only the image part, and the response comes back unparsed.
	 */
	@Multipart
	@POST("/v1/profile/me/avatar")
	public Response updateAvatar(@Header("Authorization") String authToken, @Part("image") NamedTypedOutput typedFile);
}
