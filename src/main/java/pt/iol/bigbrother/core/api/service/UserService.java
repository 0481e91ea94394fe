/*
 * Declares account calls for reading, updating and deleting the profile, linking and unlinking
 * external services, logging out, and adding a voucher code. A final call sends a screen-view hit
 * whose query string is built from four named values.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import pt.iol.bigbrother.core.api.model.user.Profile;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Profile, account links, logout and vouchers. The last call takes an absolute URL, so it ignores
 * the base URL Retrofit was built with.
 */
public interface UserService {

    @GET("api/v1/user/profile")
    Single<JsonObject> getProfile();

    /**
     * The configured converter serializes the Profile object into the body of a PUT to the same
     * path that getProfile reads.
     */
    @PUT("api/v1/user/profile")
    Single<JsonObject> postProfile(@Body Profile profile);

    @DELETE("api/v1/user/delete")
    Single<JsonElement> deleteProfile();

    /**
     * Link and unlink share the path and differ by PUT with a token field versus DELETE with no
     * body.
     */
    @FormUrlEncoded
    @PUT("api/v1/user/link/{service}")
    Single<JsonElement> linkService(@Path("service") String service,
                                    @Field("token") String token);

    @DELETE("api/v1/user/link/{service}")
    Single<JsonElement> unlinkService(@Path("service") String service);

    @GET("api/v1/auth/logout")
    Single<JsonElement> logoutService();

    @POST("api/v1/user/voucher/{code}")
    Single<JsonObject> addPromoCode(@Path("code") String code);

    // Weborama

    @GET
    Single<ResponseBody> weboramaScreenView(@Url String url,
                                            @Query("wamid") String wam_id,
                                            @Query("g.did") String g_did,
                                            @Query("Wvar") String w_var,
                                            @Query("d.r") String d_r);

}
