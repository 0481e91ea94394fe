/*
 * Wraps the store service's vote and purchase endpoints as Singles that make the request on the io
 * scheduler, deliver on the main thread and send any error to the injected ErrorAction before it
 * reaches the subscriber. Each returned Single is cold: nothing is sent until it is subscribed,
 * and each subscription sends its own request.
 */
package app.data.remote;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pt.iol.bigbrother.core.api.service.StoreService;

import app.errors.ErrorAction;

public class StoreRepository {

    public final StoreService storeService;
    public final ErrorAction errorConsumer;

    public StoreRepository(StoreService storeService, ErrorAction errorConsumer) {
        this.storeService = storeService;
        this.errorConsumer = errorConsumer;
    }

    /**
     * Sends the fixed value "sibs_mbway" followed by phone, votes, phoneNumber and skinId, in that
     * order.
     */
    public Single<JsonObject> postMbWayVote(String phone, String votes, String phoneNumber, String skinId) {
        return storeService.postMBWayVote("sibs_mbway", phone, votes, phoneNumber, skinId)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject response) {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorConsumer);
    }

    /**
     * Uses the same fixed "sibs_mbway" value as postMbWayVote, followed by the product and phone
     * number.
     */
    public Single<JsonObject> postMbWayPurchase(String product, String phoneNumber) {
        return storeService.postPurchaseMBWay("sibs_mbway", product, phoneNumber)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject response) {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorConsumer);
    }

    /**
     * Passes "android" with the product and token, and has no map step, only the thread switches
     * and error routing.
     */
    public Single<JsonObject> postPurchase(String product, String token) {
        return storeService.postPurchase("android", product, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorConsumer);
    }

    /**
     * Sends only the token, and the JSON response reaches the subscriber as received.
     */
    public Single<JsonObject> checkStorePurchase(String token) {
        return storeService.checkPurchase(token)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject response) {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorConsumer);
    }

}
