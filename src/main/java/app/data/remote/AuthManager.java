/*
 * Runs account calls (password login, scoped login, registration, reset-link request, password
 * reset and token refresh) through a Retrofit instance of its own. That instance's OkHttp client
 * stamps every request with Basic client credentials and device headers. Login, scoped login,
 * registration and reset call storeSession inside map on the io thread, before the main-thread
 * subscriber posts ScrollEvent and a result event. Their failures, and those of sendRequest, go
 * through handleError, which turns the HTTP status and JSON error body into one event, with
 * TokenEvent("generic") as the default. refreshToken writes the new tokens itself and posts only
 * BooleanEvent(false) on failure.
 */
package app.data.remote;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import app.di2.ApiModule;

import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.core.api.model.user.ProfileNotifications;
import pt.iol.bigbrother.core.api.service.AuthService;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.base.event.ConsentEvent;
import app.base.event.BooleanEvent;
import app.base.event.NavigationEvent;
import app.base.event.PlaybackEvent;
import app.base.event.TextEvent;
import app.base.event.TokenEvent;
import app.base.event.ToastEvent;
import app.data.local.CacheStorage;
import app.events.ScrollEvent;
import app.events.TitleEvent;

/**
 * Session data lives in the injected SharedPreferences under "access_token", "refresh_token",
 * "user_id" and "username", and in CacheStorage under "st_user_profile". AuthHeaderInterceptor and
 * ErrorAction read "access_token" and "refresh_token" through their own injected preferences.
 */
public class AuthManager {

    private final Context context;
    private final Application application;
    /**
     * Built once per manager, so every AuthService proxy made by retrofit.create shares one
     * client, disk cache and interceptor chain.
     */
    private final Retrofit retrofit;
    private final EventBus eventBus;
    private final SharedPreferences preferences;
    private final Gson gson;
    /**
     * Injected and only added to here; the manager never clears it, so cancelling pending calls is
     * up to the owner of this instance.
     */
    private final CompositeDisposable disposables;
    /**
     * Receives the parsed Profile, with its notifications set, each time storeSession completes.
     */
    private final CacheStorage profileStore;

    @Inject
    AuthManager(Application application, GsonConverterFactory gsonConverterFactory,
                Context context, RxJava3CallAdapterFactory rxAdapter, EventBus eventBus,
                SharedPreferences preferences, CacheStorage profileStore,
                Gson gson, CompositeDisposable disposables) {

        // The client comes from createHttpClient with ApiHeaderInterceptor, so these calls carry
        // the Basic client header rather than a user bearer token.
        this.retrofit = new Retrofit.Builder()
                .client(createHttpClient(application, new ApiHeaderInterceptor()))
                .baseUrl(ApiModule.baseUrl())
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxAdapter)
                .build();
        this.eventBus = eventBus;
        this.preferences = preferences;
        this.profileStore = profileStore;
        this.gson = gson;
        this.context = context;
        this.application = application;
        this.disposables = disposables;
    }

    /**
     * Interceptors run in the order added, so the logging interceptor sees each request before
     * ApiHeaderInterceptor adds its headers.
     */
    private static OkHttpClient createHttpClient(Application application, ApiHeaderInterceptor interceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies carry passwords and tokens, so only request and response lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(interceptor);

        File httpCacheDirectory = new File(application.getCacheDir(), "http");
        // The disk cache sits in an "http" folder under the app cache dir, capped at 75 * 1024 *
        // 1024 = 78,643,200 bytes; OkHttp evicts older entries past that size.
        builder.cache(new Cache(httpCacheDirectory, 75 * 1024 * 1024));


        // Connect and read each time out after 40 seconds. A timeout reaches the subscribers as an
        // IOException, which handleError maps to TokenEvent("generic").
        builder.connectTimeout(40000, TimeUnit.MILLISECONDS);
        builder.readTimeout(40000, TimeUnit.MILLISECONDS);

        return builder.build();

    }

    /**
     * Every failure first posts ScrollEvent, then one result event. That event comes from
     * handleErrorResponse when the HTTP error body parses to a JSON object; otherwise it is
     * TokenEvent("generic"). Non-HTTP errors, empty bodies, bodies that fail to parse and
     * exceptions thrown while matching fields all end in the generic event.
     */
    private void handleError(Throwable throwable) {
        eventBus.post(new ScrollEvent());
        if (throwable instanceof HttpException) {
            try {
                HttpException response = (HttpException) throwable;

                if (response.response().errorBody() == null) {
                    eventBus.post(new TokenEvent("generic"));
                    return;
                }

                try {
                    // string() reads and closes the body, so it can be read only once. If the JSON
                    // is not an object, for example an array, getAsJsonObject throws, the outer
                    // catch logs it, and the generic event follows.
                    JsonElement errorElement = gson.fromJson(response.response().errorBody().string(), JsonElement.class);
                    // Gson returns null for an empty body, which also falls through to the generic
                    // event.
                    if (errorElement != null) {
                        JsonObject body = errorElement.getAsJsonObject();

                        if (body != null) {
                            handleErrorResponse(response, body);

                            // Returning here keeps the fallback TokenEvent at the end from also
                            // being posted.
                            return;
                        }
                    }
                } catch (IOException e) {
                    Log.e("Showcase App", "AuthManager genericAuthError IOException", e);
                }

            } catch (Exception e) {
                Log.e("Showcase App", "AuthManager simpleOAuthRequestError Exception", e);
            }
        }

        eventBus.post(new TokenEvent("generic"));
    }

    /**
     * The password grant; on success it stores the session and posts ConsentEvent(true).
     */
    public void login(String user, String pass) {
        // If the response lacks "access_token", "refresh_token" or "user", storeSession throws
        // inside map before apply, so nothing is saved. RxJava then routes the exception to
        // handleError, which posts TokenEvent("generic") because it is not an HttpException.
        Disposable subscribe = retrofit.create(AuthService.class)
                .authenticate("password", user, pass)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonElement, JsonElement>() {
                    @Override
                    public JsonElement apply(JsonElement jsonElement) {
                        storeSession(jsonElement, user);
                        return jsonElement;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        // ScrollEvent is posted on success as well, always before the result
                        // event, just as handleError posts it first on failure.
                        eventBus.post(new ScrollEvent());
                        eventBus.post(new ConsentEvent(true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);

                    }
                });

        // Clearing this CompositeDisposable cancels pending calls and drops their callbacks.
        disposables.add(subscribe);
    }

    /**
     * Same flow as login, with a scope, and it posts ConsentEvent(false).
     */
    public void loginWithCredentials(String scope, String name, String password) {
        // The scope goes to AuthService.loginService unchanged, together with the fixed "password"
        // grant type; name is what storeSession saves as "username".
        Disposable disposable = retrofit.create(AuthService.class)
                .loginService(scope, "password", name, password)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonElement, JsonElement>() {
                    @Override
                    public JsonElement apply(JsonElement jsonElement) {
                        storeSession(jsonElement, name);
                        return jsonElement;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        eventBus.post(new ScrollEvent());
                        eventBus.post(new ConsentEvent(false));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Success overwrites only the two tokens, from the main thread, and leaves "user_id",
     * "username" and the cached profile as they were. No ScrollEvent is posted on either path. An
     * IOException posts nothing. Any other failure posts BooleanEvent(false), including an HTTP
     * error or a body missing a token field, which makes getAsString throw inside onNext;
     * handleError is not used here.
     */
    public void refreshToken(String refreshToken) {
        Disposable disposableRefresh = retrofit.create(AuthService.class)
                .refresh("refresh_token", refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        JsonObject body = jsonElement.getAsJsonObject();

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("access_token", body.get("access_token").getAsString());
                        editor.putString("refresh_token", body.get("refresh_token").getAsString());
                        editor.apply();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!(throwable instanceof IOException)) {
                            eventBus.post(new BooleanEvent(false));
                        }
                    }
                });

        disposables.add(disposableRefresh);
    }

    /**
     * Registers and stores the returned session, saving username under "username"; it posts
     * ConsentEvent(false).
     */
    public void register2(String pass, String name, String mail, String username, boolean polacy, boolean newsletter) {
        // polacy and newsletter go straight to AuthService.register with the same fixed "password"
        // grant type used by the logins; username, not name, is what storeSession saves.
        Disposable subscribe = retrofit.create(AuthService.class)
                .register("password", pass, name, mail, username, polacy, newsletter)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonElement, JsonElement>() {
                    @Override
                    public JsonElement apply(JsonElement jsonElement) {
                        storeSession(jsonElement, username);
                        return jsonElement;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        eventBus.post(new ScrollEvent());
                        eventBus.post(new ConsentEvent(false));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }
                });

        disposables.add(subscribe);
    }

    /**
     * Stores no session; a successful call posts ScrollEvent and then PlaybackEvent, and failures
     * take the same handleError path as the logins.
     */
    public void sendRequest(String email) {
        Disposable disposable = retrofit.create(AuthService.class)
                .request(email)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonElement, JsonElement>() {
                    @Override
                    public JsonElement apply(JsonElement jsonElement) {
                        return jsonElement;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        eventBus.post(new ScrollEvent());
                        eventBus.post(new PlaybackEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Passes an empty name to storeSession, which keeps any stored "username" while replacing the
     * tokens, "user_id" and the cached profile.
     */
    public void resetPassword(String email, String pass) {
        Disposable subscribe = retrofit.create(AuthService.class)
                .reset("password", email, pass)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonElement, JsonElement>() {
                    @Override
                    public JsonElement apply(JsonElement jsonElement) {
                        storeSession(jsonElement, "");
                        return jsonElement;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        eventBus.post(new ScrollEvent());
                        eventBus.post(new ConsentEvent(true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }
                });

        disposables.add(subscribe);
    }

    /**
     * Branches are checked in order and the first match posts. 401 with error "access_denied"
     * posts NavigationEvent. 403 or 423 with "access_locked" posts ToastEvent. 422 whose message
     * starts with either fixed prefix posts that message as TextEvent, and 422 with errors.email
     * posts that text instead. 503 posts its message as TitleEvent. Anything else posts TokenEvent
     * with the body's "error", or "error" when the field is absent. For example, a 400 with
     * {"error":"invalid_grant"} posts TokenEvent("invalid_grant").
     */
    private void handleErrorResponse(HttpException response, JsonObject body) {

        // Api Error response codes
        if (response.code() == 401 && body.get("error") != null && body.get("error").getAsString().equals("access_denied")) {
            eventBus.post(new NavigationEvent());
        } else if ((response.code() == 403 || response.code() == 423) && body.get("error") != null && body.get("error").getAsString().equals("access_locked")) {
            eventBus.post(new ToastEvent());
        } else if (response.code() == 422 && (body.get("message").getAsString().startsWith("Esse nome de utilizador") || body.get("message").getAsString().startsWith("Esse nome possui"))) {
            eventBus.post(new TextEvent(body.get("message").getAsString()));
        } else if (response.code() == 422 && body.get("errors") != null && body.get("errors").getAsJsonObject().get("email") != null && body.get("errors").getAsJsonObject().get("email") != null) {
            eventBus.post(new TextEvent(body.get("errors").getAsJsonObject().get("email").getAsString()));
        } else if (response.code() == 503) {
            // A 503 body likewise needs "message"; without it the same fallback to
            // TokenEvent("generic") applies.
            eventBus.post(new TitleEvent(body.get("message").getAsString()));
        } else {
            if (body.get("error") != null) {
                eventBus.post(new TokenEvent(body.get("error").getAsString()));
            } else {
                eventBus.post(new TokenEvent("error"));
            }
        }
    }
    /**
     * Inner class so it can read the enclosing application for the device id. It is added only to
     * this manager's client, so the Basic client Authorization header is set on these auth calls
     * alone.
     */
    private class ApiHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl originalHttpUrl = request.url();

            Request.Builder requestBuilder = request.newBuilder();


            HttpUrl url = originalHttpUrl.newBuilder()
                    .build();
            requestBuilder.url(url);

            // The device id is the Settings.Secure ANDROID_ID, read again on every request.
            requestBuilder.addHeader("x-mobile-id", Settings.Secure.getString(application.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            // Built from the device model, SDK level and release string; an SDK 34 device on
            // release 14, for example, ends with "; version 34; versionRelease 14)".
            String userAgent = "Showcase App/9.0.5" + " (Android; model " + Build.MODEL + "; version " + Build.VERSION.SDK_INT + "; versionRelease " + Build.VERSION.RELEASE + ")";

            String apiKey = "YOUR_CLIENT_ID";
            String apiSecret = "YOUR_CLIENT_SECRET";
            // Credentials.basic joins key and secret with a colon, Base64-encodes the pair and
            // prefixes "Basic ".
            String basic = Credentials.basic(apiKey, apiSecret);
            requestBuilder.addHeader("Authorization", basic);

            requestBuilder.addHeader("User-Agent", userAgent);
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("x-client-platform", "android");
            requestBuilder.method(request.method(), request.body());
            Request newRequest = requestBuilder.build();

            return chain.proceed(newRequest);
        }
    }


    /**
     * Expects a JSON object with "access_token", "refresh_token" and a "user" object that Gson
     * maps to Profile. The second argument is saved as "username" only when it is non-null and
     * non-empty. apply runs before "user.notifications" is parsed, so a failure there leaves the
     * new tokens stored while the cached profile stays as it was. Otherwise the profile, with its
     * notifications set, replaces "st_user_profile".
     */
    private void storeSession(JsonElement content, String pass) {
        JsonObject body = content.getAsJsonObject();
        Profile user = gson.fromJson(body.get("user"), Profile.class);
        SharedPreferences.Editor editor = preferences.edit();
        if (pass != null && !pass.isEmpty()) {
            editor.putString("username", pass);
        }

        editor.putString("access_token", body.get("access_token").getAsString());
        editor.putString("refresh_token", body.get("refresh_token").getAsString());
        editor.putString("user_id", user.getId());
        editor.apply();
        ProfileNotifications notifications = gson.fromJson(body.get("user").getAsJsonObject().get("notifications"), ProfileNotifications.class);
        user.setNotifications(notifications);
        profileStore.put("st_user_profile", user);
    }
}
