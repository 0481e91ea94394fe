/*
 * Fetches app settings and localized string tokens through GenericService and keeps them in
 * CacheStorage under st_settings and strings_tokens, where the synchronous getters read them. Both
 * loads subscribe on their own, parse and write the cache on the main thread, add their
 * subscription to the injected CompositeDisposable, and report failures to errorHandler. Once the
 * settings are stored, a SettingsEvent is posted on the EventBus; the token load posts nothing.
 * clear2 wipes both the preferences and the cache.
 */
package app.data.remote;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.errors.ErrorAction;

import app.events.SettingsEvent;

import app.data.local.CacheStorage;

import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.generic.StringTokens;
import pt.iol.bigbrother.core.api.service.GenericService;

public class SettingsRepository {

    private final GenericService genericService;
    private final CacheStorage cache;
    private final ErrorAction errorHandler;
    private final EventBus eventBus;
    private final Gson gson;
    private final SharedPreferences preferences;
    private final CompositeDisposable disposables;

    /**
     * The parameter order differs from the field order: eventBus and gson come before
     * errorHandler. SettingsRepositoryFactory and any other caller must follow the parameter
     * order.
     */
    public SettingsRepository(GenericService genericService,
                              CacheStorage cache,
                              EventBus eventBus,
                              Gson gson,
                              ErrorAction errorHandler,
                              SharedPreferences preferences,
                              CompositeDisposable disposables) {
        this.genericService = genericService;
        this.cache = cache;
        this.errorHandler = errorHandler;
        this.eventBus = eventBus;
        this.gson = gson;
        this.preferences = preferences;
        this.disposables = disposables;
    }


    public void clear2(){
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        preferences.edit().clear().apply();
        cache.clear();
    }

    public GenericSettings getSettings() {
        // Returns whatever st_settings holds, which may be null; unlike getTokens, nothing
        // supplies a default.
        return cache.get("st_settings", GenericSettings.class);
    }

    @SuppressWarnings("unused")
    public LinkedHashMap<String, StringTokens> getTokens() {
        Type type = new TypeToken<LinkedHashMap<String, StringTokens>>() {
        }.getType();
        LinkedHashMap<String, StringTokens> posts =
            cache.get(
                    "strings_tokens",
                    type
            );
        // An empty map replaces null when no tokens are cached.
        if (posts == null) {
            posts = new LinkedHashMap<>();
        }
        return posts;
    }

    public void loadSettings() {
        Disposable disposable = genericService.getSettings()
                                              .subscribeOn(Schedulers.io())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(
                                                      (item) -> {
                                                          JsonObject object =
                                                              item.getAsJsonObject();
                                                          GenericSettings settings =
                                                              gson.fromJson(
                                                                      object,
                                                                      GenericSettings.class
                                                              );
                                                          cache.put(
                                                                  "st_settings",
                                                                  settings
                                                          );
                                                          // The settings are cached before the event is
                                                          // posted, so a listener that calls getSettings sees
                                                          // the new value.
                                                          eventBus.post(new SettingsEvent(settings));

                                                      },
                                                      errorHandler
                                              );
        disposables.add(disposable);
    }

    public void loadStringTokens(String langPrefix) {
        Disposable disposable = genericService.getStringTokens(
                "android",
                langPrefix
        )
                                              .subscribeOn(Schedulers.io())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(
                                                      (items) -> {
                                                          Type type =
                                                              new TypeToken<List<StringTokens>>() {
                                                              }.getType();
                                                          List<StringTokens> tokens =
                                                              gson.fromJson(
                                                                      items,
                                                                      type
                                                              );
                                                          // Keyed by token name, so a repeated name keeps the
                                                          // later token. The whole map then replaces the
                                                          // cached one rather than merging with it.
                                                          LinkedHashMap<String, StringTokens> tokenMap =
                                                              new LinkedHashMap<>();
                                                          // type is reused: first it is the list type for
                                                          // parsing, then the map type for the cache write.
                                                          type =
                                                                  new TypeToken<LinkedHashMap<String, StringTokens>>() {
                                                                  }.getType();
                                                          for (StringTokens t : tokens) {
                                                              tokenMap.put(
                                                                      t.getName(),
                                                                      t
                                                              );
                                                          }
                                                          cache.put(
                                                                  "strings_tokens",
                                                                  tokenMap,
                                                                  type
                                                          );
                                                      },
                                                      errorHandler
                                              );
        disposables.add(disposable);
    }
}
