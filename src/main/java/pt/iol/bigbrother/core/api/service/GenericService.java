/*
 * Declares calls for app settings, string tokens for a given system and version, and a token
 * fetched from the matrix path as a raw ResponseBody that the caller must read and close.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GenericService {

    @GET("api/v1/general/settings")
    Single<JsonObject> getSettings();

    @GET("api/v1/general/tokens/{system}/version/{version}")
    Single<JsonArray> getStringTokens(@Path("system") String system,
                                      @Path("version") String version);

    @GET("matrix")
    Single<ResponseBody> getWMSToken(@Query("userId") String userId);
}
