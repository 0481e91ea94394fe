/*
 * Declares the home, timeline, post and comment calls. Calls typed Single<Response<...>> hand back
 * the HTTP response itself, so callers can read status and headers and receive non-2xx replies as
 * values. The others emit only the parsed body and report an HTTP error through onError.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FeedService {

    @GET("api/v1/home/home")
    Single<Response<JsonObject>> getHomeItems();

    @GET("api/v1/timeline/premium/categories")
    Single<JsonArray> getFeedFilters();

    @GET("api/v1/timeline/highlights")
    Single<JsonArray> getFeatured();

    /**
     * The date value is marked encoded, so Retrofit inserts it as given and the caller must escape
     * characters such as + or spaces itself; getFeedPremium sends the same query to the same path
     * but lets Retrofit encode it.
     */
    @GET("api/v1/timeline/timeline")
    Single<Response<JsonArray>> getFeedPosts(@Query(value = "date", encoded = true) String timestamp,
                                             @Query("size") String size,
                                             @Query("category") String id);

    @GET("api/v1/timeline/timeline")
    Single<Response<JsonArray>> getFeedPremium(@Query("date") String timestamp,
                                         @Query("size") String size,
                                         @Query("category") String id);

    /**
     * Takes the same parameters as the timeline calls, but against the popular path.
     */
    @GET("api/v1/timeline/popular")
    Single<Response<JsonArray>> getFeedPopular(@Query("date") String timestamp,
                                         @Query("size") String size,
                                         @Query("category") String id);

    @GET("api/v1/timeline/{postId}")
    Single<JsonObject> getPost(@Path("postId") String postId);

    /**
     * Like and dislike share a path and differ only by POST versus DELETE; comment likes below
     * follow the same pattern.
     */
    @POST("api/v1/timeline/{postId}/like")
    Single<JsonObject> likePost(@Path("postId") String postId);

    @DELETE("api/v1/timeline/{postId}/like")
    Single<JsonObject> dislikePost(@Path("postId") String postId);

    @FormUrlEncoded
    @POST("api/v1/timeline/{postId}/comment")
    Single<JsonObject> commentPost(@Path("postId") String postId,
                                   @Field("comment") String text);

    /**
     * Pages comments by date and size, like the timeline calls.
     */
    @GET("api/v1/timeline/{postId}/comments")
    Single<JsonObject> getPostComments(@Path("postId") String postId,
                                       @Query("date") String timestamp,
                                       @Query("size") String size);

    @POST("api/v1/timeline/comment/{commentId}/like")
    Single<JsonObject> likeComment(@Path("commentId") String commentId);

    @DELETE("api/v1/timeline/comment/{commentId}/like")
    Single<JsonObject> dislikeComment(@Path("commentId") String commentId);
}
