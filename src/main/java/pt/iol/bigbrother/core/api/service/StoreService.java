/*
 * Declares purchase calls that each post a form body. One checks a single purchase by id, and the
 * rest post to api/v1/store/purchase/{service}, where each variant sends a different set of fields
 * to the same path.
 */
package pt.iol.bigbrother.core.api.service;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface StoreService {

    @POST("api/v1/store/check/purchase")
    @FormUrlEncoded
    Single<JsonObject> checkPurchase(@Field("purchaseId") String purchaseID);

    /**
     * Sends a receipt along with the product; the variants below leave the receipt out.
     */
    @POST("api/v1/store/purchase/{service}")
    @FormUrlEncoded
    Single<JsonObject> postPurchase(@Path("service") String service,
                                    @Field("receipt") String receipt,
                                    @Field("product") String productUid);


    /**
     * Only the product is sent, with no receipt or phone number.
     */
    @POST("api/v1/store/purchase/{service}")
    @FormUrlEncoded
    Single<JsonObject> postPurchaseMB(@Path("service") String service,
                                      @Field("product") String productUid);


    @POST("api/v1/store/purchase/{service}")
    @FormUrlEncoded
    Single<JsonObject> postPurchaseMBWay(@Path("service") String service,
                                         @Field("product") String productUid,
                                         @Field("phone_number") String phone_number);

    /**
     * Extends the postPurchaseMBWay field set with poll_id and option_id in the same request.
     */
    @POST("api/v1/store/purchase/{service}")
    @FormUrlEncoded
    Single<JsonObject> postMBWayVote(@Path("service") String service,
                                         @Field("product") String productUid,
                                         @Field("phone_number") String phone_number,
                                     @Field("poll_id") String poll_id,
                                     @Field("option_id") String option_id);





}
