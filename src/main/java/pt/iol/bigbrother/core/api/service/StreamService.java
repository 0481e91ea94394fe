/*
 * Declares stream settings calls that return JSON, plus one call to the smartTopEncoded path. That
 * call returns a Retrofit Call rather than a Single, so it runs only when the caller executes or
 * enqueues it.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface StreamService {

    // Stream settings

    @GET("api/v1/stream/allow")
    Single<JsonObject> getAllow();

    @GET("api/v1/stream/country")
    Single<JsonObject> getCountry();

    @GET("api/v1/stream/stream")
    Single<JsonObject> getStream();

    // WMS Endpoints

    @GET("smartTopEncoded")
    @Headers({"Referer: bigbrother-app",
            "Accept: application/json",
            "Content-Type: application/json; charset=utf-8"})
    Call<Void> smartTopEncoded(@Query("token") String token);
}
