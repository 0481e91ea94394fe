package app.data.remote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.core.api.service.UserService;

import retrofit2.HttpException;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;
import app.events.ScrollEvent;
import app.labels.ProfileUpdatedEvent;

/**
 * The user repository: the signed-in profile, cached under "st_user_profile" (the key
 * AuthManager.storeSession writes), its server calls over UserService, and screen-view reports.
 */
public class AdReporter {

    private final UserService userService;
    private final CacheStorage cache;
    private final SharedPreferences preferences;
    private final ErrorAction errorHandler;
    private final EventBus eventBus;
    private final Gson gson;
    private final CompositeDisposable disposables;

    public AdReporter(UserService userService, CacheStorage cache, SharedPreferences preferences,
                      ErrorAction errorHandler, EventBus eventBus, Gson gson,
                      CompositeDisposable disposables) {
        this.userService = userService;
        this.cache = cache;
        this.preferences = preferences;
        this.errorHandler = errorHandler;
        this.eventBus = eventBus;
        this.gson = gson;
        this.disposables = disposables;
    }

    /**
     * The cached profile, or null when nobody is signed in.
     */
    public Profile getProfile() {
        return cache.get("st_user_profile", Profile.class);
    }

    public void saveProfile(Profile profile) {
        cache.put("st_user_profile", profile);
    }

    public void clearProfile() {
        cache.put("st_user_profile", null);
    }

    /**
     * The profile as the server sends it; nothing is cached. Errors reach the subscriber only.
     */
    public Single<JsonObject> fetchProfileJson() {
        return userService.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Profile> fetchProfile() {
        return fetchProfileJson().map(json -> gson.fromJson(json, Profile.class));
    }

    /**
     * The cached profile now, and again each time the cached profile changes.
     */
    public Observable<Profile> observeProfile() {
        return cache.observe("st_user_profile", Profile.class);
    }

    /**
     * Sends the profile; the server's answer replaces the cached one and ProfileUpdatedEvent is
     * posted. A 422 shows the server's message on the activity.
     */
    public void updateProfile(Profile profile, Activity activity) {
        disposables.add(userService.postProfile(profile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    saveProfile(gson.fromJson(json, Profile.class));
                    eventBus.post(new ScrollEvent());
                    eventBus.post(new ProfileUpdatedEvent());
                }, throwable -> {
                    errorHandler.accept(throwable);
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 422
                            && ((HttpException) throwable).response().errorBody() != null && activity != null) {
                        JsonElement message = gson.fromJson(((HttpException) throwable).response().errorBody().string(), JsonObject.class).get("message");
                        if (message != null) {
                            Toast.makeText(activity, message.getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }));
    }

    public Single<JsonElement> deleteAccount() {
        return userService.deleteProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Redeems a voucher; the profile it returns is cached.
     */
    public Single<Profile> applyPromoCode(String code) {
        return userService.addPromoCode(code)
                .subscribeOn(Schedulers.io())
                .map(json -> {
                    Profile profile = gson.fromJson(json, Profile.class);
                    saveProfile(profile);
                    return profile;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Links a social account (e.g. "facebook") to the user with that provider's token.
     */
    public void linkSocialAccount(String service, String token) {
        disposables.add(userService.linkService(service, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, errorHandler));
    }

    private static final String SCREEN_VIEW_URL = "https://wamfactory.solution.weborama.fr/inappstream/";

    /**
     * Where screen views are reported: the "screenview.url" system property, else SCREEN_VIEW_URL.
     */
    public static String screenViewUrl() {
        return System.getProperty("screenview.url", SCREEN_VIEW_URL);
    }

    /**
     * Reports a screen view; called off the main thread, and a failed report is only logged.
     */
    public void sendReport(String wamId, String advertisingId, String data, String requestId) {
        disposables.add(userService.weboramaScreenView(screenViewUrl(), wamId, advertisingId, data, requestId)
                .subscribeOn(Schedulers.io())
                .subscribe(ResponseBody::close,
                        throwable -> Log.e("Showcase App", "AdReporter sendReport", throwable)));
    }
}
