/*
 * Turns the stream service's country, access and stream URL responses into Singles, doing the
 * request and the JSON extraction on the io scheduler and delivering on the main thread. Errors,
 * including a failed extraction, go to the injected ErrorAction and then on to the subscriber.
 */
package app.data.remote;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pt.iol.bigbrother.core.api.service.StreamService;

import app.errors.ErrorAction;

public class StreamRepository {

    public final StreamService streamService;
    public final ErrorAction errorConsumer;

    public StreamRepository(StreamService streamService, ErrorAction errorConsumer) {
        this.streamService = streamService;
        this.errorConsumer = errorConsumer;
    }

    public Single<JsonObject> getCountry() {
        return streamService.getCountry()
           .subscribeOn(Schedulers.io())
           .map(new Function<JsonObject, JsonObject>() {
               @Override
               public JsonObject apply(JsonObject jsonObject) {
                   return jsonObject;
               }
           })
           .observeOn(AndroidSchedulers.mainThread())
           .doOnError(errorConsumer);
    }

    /**
     * Reads the "allow" field. If the key is missing, get returns null, and the resulting
     * NullPointerException becomes the Single's error.
     */
    public Single<Boolean> isAllowed() {
        return streamService.getAllow()
           .subscribeOn(Schedulers.io())
           .map(new Function<JsonObject, Boolean>() {
               @Override
               public Boolean apply(JsonObject jsonObject) {
                   return jsonObject.get("allow").getAsBoolean();
               }
           })
           .observeOn(AndroidSchedulers.mainThread())
           .doOnError(errorConsumer);
    }

    /**
     * Reads the "url" field as a string, and a missing key fails the Single the same way as in
     * isAllowed.
     */
    public Single<String> getStreamUrl() {
        return streamService.getStream()
          .subscribeOn(Schedulers.io())
          .map(new Function<JsonObject, String>() {
              @Override
              public String apply(JsonObject jsonObject) {
                  return jsonObject.get("url").getAsString();
              }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .doOnError(errorConsumer);
    }

}
