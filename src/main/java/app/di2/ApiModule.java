/*
 * Builds the HTTP API layer: a default Gson, a GsonConverterFactory around it, an RxJava 3 call
 * adapter, a Retrofit client over a given OkHttpClient, an AuthHeaderInterceptor, and one proxy
 * per API service interface. Data flows from Gson into the converter factory, which joins the call
 * adapter and the client in provideRetrofit, whose Retrofit then yields every service. Each method
 * builds a new object per call and keeps no state, so any sharing depends on the Provider wrappers
 * that call it.
 */
package app.di2;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.network.AuthHeaderInterceptor;
import okhttp3.OkHttpClient;

import pt.iol.bigbrother.core.api.service.CommunityService;
import pt.iol.bigbrother.core.api.service.ContestantService;
import pt.iol.bigbrother.core.api.service.FeedService;
import pt.iol.bigbrother.core.api.service.GenericService;
import pt.iol.bigbrother.core.api.service.PushService;
import pt.iol.bigbrother.core.api.service.ShowService;
import pt.iol.bigbrother.core.api.service.StoreService;
import pt.iol.bigbrother.core.api.service.StreamService;
import pt.iol.bigbrother.core.api.service.TaskService;
import pt.iol.bigbrother.core.api.service.UserService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {
    /**
     * Fallback when the property is unset; Retrofit rejects a base URL whose path does not end in
     * a slash, so an override must keep one.
     */
    private static final String BASE_URL = "https://api.example/";

    /**
     * The base URL of every Retrofit client: the "api.base.url" system property, else BASE_URL.
     */
    public static String baseUrl() {
        return System.getProperty("api.base.url", BASE_URL);
    }

    /**
     * baseUrl() is read on each call, so the property must be set before the first Retrofit is
     * built. Registering the converter and the adapter lets JSON bodies go through Gson and lets
     * service methods return RxJava 3 types.
     */
    public Retrofit provideRetrofit(OkHttpClient client, GsonConverterFactory converterFactory, RxJava3CallAdapterFactory callAdapterFactory) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();
    }

    /**
     * Plain Gson with default settings; no type adapters or naming policy are registered.
     */
    public Gson provideGson() {
        return new GsonBuilder().create();
    }

    /**
     * This and the service methods below each return a proxy of the interface bound to the given
     * Retrofit, so all services share its client, base URL and converters.
     */
    public UserService provideUserService(Retrofit retrofit) {
        return retrofit.create(UserService.class);
    }

    public ContestantService provideContestantService(Retrofit retrofit) {
        return retrofit.create(ContestantService.class);
    }

    public TaskService provideTaskService(Retrofit retrofit) {
        return retrofit.create(TaskService.class);
    }

    public StoreService provideStoreService(Retrofit retrofit) {
        return retrofit.create(StoreService.class);
    }

    public FeedService provideFeedService(Retrofit retrofit) {
        return retrofit.create(FeedService.class);
    }

    public CommunityService provideCommunityService(Retrofit retrofit) {
        return retrofit.create(CommunityService.class);
    }

    public StreamService provideStreamService(Retrofit retrofit) {
        return retrofit.create(StreamService.class);
    }

    public ShowService provideShowService(Retrofit retrofit) {
        return retrofit.create(ShowService.class);
    }

    public PushService providePushService(Retrofit retrofit) {
        return retrofit.create(PushService.class);
    }

    public GenericService provideGenericService(Retrofit retrofit) {
        return retrofit.create(GenericService.class);
    }

    public RxJava3CallAdapterFactory provideRxJava3CallAdapterFactory() {
        return RxJava3CallAdapterFactory.create();
    }

    public GsonConverterFactory provideGsonConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    public AuthHeaderInterceptor provideSessionStore(SharedPreferences preferences, Application application) {
        return new AuthHeaderInterceptor(preferences, application);
    }
}
