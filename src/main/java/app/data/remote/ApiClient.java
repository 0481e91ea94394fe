/*
 * Builds the app's Retrofit instance over an OkHttp client that adds fixed headers, logs traffic
 * outside release builds, keeps a disk cache and uses long timeouts, then offers two request
 * helpers on top of it. fetchWmsToken reports its outcome through the EventBus as a BodyHolder,
 * while fetchSmartTop hands its outcome to a caller-supplied Retrofit callback. HeaderInterceptor
 * is an inner class, so it is created inside the constructor, where an enclosing instance exists,
 * and is then passed to the static createHttpClient.
 */
package app.data.remote;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import app.di2.ApiModule;

import pt.iol.bigbrother.BuildConfig;
import pt.iol.bigbrother.core.api.service.GenericService;
import pt.iol.bigbrother.core.api.service.StreamService;

import app.models.BodyHolder;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public final Retrofit retrofit;
    public final EventBus eventBus;
    public final SharedPreferences preferences;
    public final Gson gson;
    public final Application application;

    public ApiClient(Application app, GsonConverterFactory gsonConverter, RxJava3CallAdapterFactory rxJavaCallAdapterFactory, EventBus eventBus, SharedPreferences preferences, Gson gson) {
        // The HTTP client and base URL are fixed here for the life of this object, and every
        // service proxy created later from retrofit shares them.
        this.retrofit = new Retrofit.Builder()
                .client(createHttpClient(app, new HeaderInterceptor()))
                .baseUrl(ApiModule.baseUrl()).addConverterFactory(gsonConverter)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
        this.eventBus = eventBus;
        this.preferences = preferences;
        this.gson = gson;
        this.application = app;
    }

    /**
     * Static, so the client can be built without calling through an ApiClient, but the
     * HeaderInterceptor argument still needs an enclosing ApiClient instance to exist.
     */
    public static OkHttpClient createHttpClient(Application app, HeaderInterceptor headerInterceptor) {
        // 75 * 1024 * 1024 = 78,643,200 bytes of disk cache.
        int cacheSize = 75 * 1024 * 1024;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies in every build type other than "release", and
        // release logs nothing.
        interceptor.setLevel(BuildConfig.BUILD_TYPE.equals("release") ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the logger sees the request before
        // HeaderInterceptor adds its headers, and those two headers do not appear in the log.
        builder.addInterceptor(interceptor);
        builder.addInterceptor(headerInterceptor);

        // Cache files live in an "http" subfolder of the app's cache directory.
        File cacheDir = new File(app.getCacheDir(), "http");
        Cache cache = new Cache(cacheDir, cacheSize);
        builder.cache(cache);

        // 40000 ms means a stalled connect or read waits 40 seconds before the call fails.
        builder.connectTimeout(40000, TimeUnit.MILLISECONDS);
        builder.readTimeout(40000, TimeUnit.MILLISECONDS);

        return builder.build();
    }

    /**
     * The request runs on the io scheduler and the result is delivered on the main thread, so
     * EventBus subscribers receive the BodyHolder there. A failure posts a BodyHolder holding
     * null, so subscribers must treat a null body as the error case.
     */
    public void fetchWmsToken(String url) {
        retrofit.create(GenericService.class)
                .getWMSToken(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) {
                eventBus.post(new BodyHolder(responseBody));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                eventBus.post(new BodyHolder(null));
            }
        });
    }

    /**
     * Enqueues the Smart Top request for the given encoded value.
     * @param streamEncoded the encoded value sent to the service.
     */
    public void fetchSmartTop(String streamEncoded, Callback<Void> callback) {
        // A new service proxy is created on each call, and the outcome goes to the given callback
        // when the call finishes, not to the event bus.
        retrofit.create(StreamService.class)
                .smartTopEncoded(streamEncoded)
                .enqueue(callback);
    }

    /**
     * Adds a User-Agent and an Accept header to each outgoing request made through the client it
     * is installed in.
     */
    public class HeaderInterceptor implements Interceptor {

        public HeaderInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();

            // addHeader appends, so a header already on the request is kept alongside this one
            // rather than replaced.
            requestBuilder.addHeader("User-Agent", "Showcase App");
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.method(originalRequest.method(), originalRequest.body());

            return chain.proceed(requestBuilder.build());
        }
    }

}
