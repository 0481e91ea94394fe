/*
 * Declares the poll calls for listing, fetching and answering, and the message task calls that
 * report remaining quotas and submit a message.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TaskService {

    @GET("api/v1/poll/list")
    Single<JsonArray> getTasks();

    @GET("api/v1/poll/{pollId}")
    Single<JsonObject> getPoll(@Path("pollId") String pollId);

    /**
     * Sends the chosen response and a vote count as form fields; the int is written as its decimal
     * string.
     */
    @FormUrlEncoded
    @POST("api/v1/poll/{pollId}")
    Single<JsonObject> sendPoll(@Path("pollId") String pollId,
                               @Field("response") String response,
                               @Field("votes") int votes);

    @GET("api/v1/tasks/message/status")
    Single<JsonObject> getUserRemainingPhrases();

    @GET("api/v1/tasks/message/video/status")
    Single<JsonObject> getUserRemainingVideos();

    /**
     * Type, message and location are form fields, and Retrofit leaves a null one out of the body.
     */
    @FormUrlEncoded
    @POST("api/v1/tasks/message")
    Single<JsonObject> sendMessage(@Field("type") String type,
                                   @Field("message") String message,
                                   @Field("location") String location);

}
