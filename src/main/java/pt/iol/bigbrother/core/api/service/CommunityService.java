/*
 * Declares the chat calls: listing communities, sending a friend list, liking and unliking a
 * community, and reading and posting messages either to a community or to a friend. Message
 * history is fetched page by page through timestamp and size query values.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import org.json.JSONArray;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommunityService {

    @GET("api/v1/chat/chat")
    Single<JsonArray> getCommunities();

    @POST("api/v1/chat/friends")
    Single<JsonArray> sendFBFriends(@Body JSONArray friends);

    /**
     * Like and dislike share one path and differ only in the HTTP verb, POST versus DELETE.
     */
    @POST("api/v1/chat/{community}/like")
    Single<JsonObject> likeCommunity(@Path("community") String community);

    @DELETE("api/v1/chat/{community}/like")
    Single<JsonObject> dislikeCommunity(@Path("community") String community);

    /**
     * The argument named community fills the {friend} path segment; timestamp and size go in the
     * query string, and Retrofit drops either one when it is null.
     */
    @GET("api/v1/chat/friends/message/{friend}")
    Single<JsonObject> getFriendMessages(@Path("friend") String community,
                                         @Query("timestamp") String timestamp,
                                         @Query("size") String size);
    @GET("api/v1/chat/message/{community}")
    Single<JsonObject> getCommunityMessages(@Path("community") String community,
                                         @Query("timestamp") String timestamp,
                                         @Query("size") String size);

    /**
     * Same path as getCommunityMessages, but a POST that carries the text as a form field instead
     * of a GET with paging values.
     */
    @FormUrlEncoded
    @POST("api/v1/chat/message/{community}")
    Single<JsonObject> sendMessage(@Path("community") String community,
                                   @Field("message") String message);

    @FormUrlEncoded
    @POST("api/v1/chat/friends/message/{friend}")
    Single<JsonObject> sendFriendMessage(@Path("friend") String community,
                                         @Field("message") String message);

    @FormUrlEncoded
    @POST("api/v1/chat/friends/read")
    Single<JsonObject> readMessage(@Field("id") String messageId);

}
