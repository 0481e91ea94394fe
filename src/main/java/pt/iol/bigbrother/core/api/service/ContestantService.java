/*
 * Declares the contestant calls: the full list, liking and unliking one contestant, and a paged
 * timeline for one contestant.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContestantService {

    @GET("api/v1/contestant/list")
    Single<JsonArray> getContestants();

    @POST("api/v1/contestant/{contestant}/like")
    Single<JsonObject> likeContestant(@Path("contestant") String contestant);

    @DELETE("api/v1/contestant/{contestant}/like")
    Single<JsonObject> unlikeContestant(@Path("contestant") String contestant);

    /**
     * Pages by the timestamp and size query values, both sent as strings; a null value leaves that
     * parameter out of the URL.
     */
    @GET("api/v1/contestant/{contestant}/timeline")
    Single<JsonArray> getContestantFeed(@Path("contestant") String contestant,
                                        @Query("timestamp") String timestamp,
                                        @Query("size") String size);

}
