/*
 * Fetches show info and the next show, each wrapped in a Response so callers see status and
 * headers.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;
import retrofit2.http.GET;

public interface ShowService {

    @GET("api/v1/show/info")
    Single<Response<JsonObject>> getShowInfo();

    @GET("api/v1/show/next")
    Single<Response<JsonObject>> getShow();

}
