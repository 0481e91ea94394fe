/*
 * Declares the Retrofit calls for signing in, refreshing, registering, confirming, requesting and
 * resetting credentials, and signing in through another service. Each call posts a form-encoded
 * body and emits the parsed JSON reply once through an RxJava Single.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonElement;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthService {

    /**
     * Posts to the same path as refresh, and only the field set and the grant_type value tell the
     * two requests apart, so the grant_type passed must fit the credentials sent with it.
     */
    @FormUrlEncoded
    @POST("api/v1/auth/login")
    Single<JsonElement> authenticate(@Field("grant_type") String grant_type,
                                     @Field("username") String username,
                                     @Field("password") String password);

    @FormUrlEncoded
    @POST("api/v1/auth/login")
    Single<JsonElement> refresh(@Field("grant_type") String grant_type,
                                @Field("refresh_token") String refresh_token);

    /**
     * The two booleans go out as form fields in their string form, true or false.
     */
    @FormUrlEncoded
    @POST("api/v1/auth/register")
    Single<JsonElement> register(@Field("grant_type") String grant_type,
                                 @Field("email") String email,
                                 @Field("password") String password,
                                 @Field("name") String name,
                                 @Field("user_name") String user_name,
                                 @Field("terms") boolean terms,
                                 @Field("optin") boolean optin);

    @FormUrlEncoded
    @POST("api/v1/auth/confirm")
    Single<JsonElement> confirm(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/v1/auth/request")
    Single<JsonElement> request(@Field("email") String email);

    @FormUrlEncoded
    @POST("api/v1/auth/reset")
    Single<JsonElement> reset(@Field("grant_type") String grant_type,
                              @Field("token") String token,
                              @Field("password") String password);

    /**
     * The service argument fills the last path segment, so each provider gets its own login URL,
     * while id and token travel in the form body.
     */
    @FormUrlEncoded
    @POST("api/v1/auth/login/{service}")
    Single<JsonElement> loginService(@Path("service") String service,
                                     @Field("grant_type") String grant_type,
                                     @Field("id") String id,
                                     @Field("token") String token);

}
