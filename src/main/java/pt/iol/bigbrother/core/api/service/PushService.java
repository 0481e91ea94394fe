/*
 * Registers a device token by PUT, putting the platform into the path and the token into a
 * form-encoded body.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonElement;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PushService {

    @FormUrlEncoded
    @PUT("api/v1/push/register/{platform}")
    Single<JsonElement> register(@Path("platform") String platform,
                                 @Field("token") String token);

}
