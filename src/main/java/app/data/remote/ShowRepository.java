/*
 * Reads and writes the current show and its chat in local cache storage and fetches the live show
 * from the show service. The cache keys "show_chat" and "show_live" pair each getter with its save
 * method. fetchLiveShow does not write to the cache, so a caller that wants getLiveShow to return
 * fresh data must pass the fetched show to saveLiveShow.
 */
package app.data.remote;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pt.iol.bigbrother.core.api.model.show.ShowChat;
import pt.iol.bigbrother.core.api.model.show.TVShow;
import pt.iol.bigbrother.core.api.service.ShowService;

import retrofit2.Response;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;

public class ShowRepository {

    public final ShowService showService;
    public final CacheStorage cache;
    public final ErrorAction errorConsumer;
    public final Gson gson;
    public final CompositeDisposable disposables;

    public ShowRepository(ShowService showService, CacheStorage caches, ErrorAction errorConsumer, Gson gson, CompositeDisposable disposables) {
        this.showService = showService;
        this.cache = caches;
        this.errorConsumer = errorConsumer;
        this.gson = gson;
        this.disposables = disposables;
    }

    public ShowChat getShowChat() {
        return cache.get("show_chat", ShowChat.class);
    }

    public TVShow getLiveShow() {
        return cache.get("show_live", TVShow.class);
    }

    public Single<TVShow> fetchLiveShow() {
        return showService.getShow()
                .subscribeOn(Schedulers.io())
                .map(new Function<Response<JsonObject>, TVShow>() {
                    @Override
                    public TVShow apply(Response<JsonObject> response) {
                        return gson.fromJson(response.body(), TVShow.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorConsumer);
    }

    public void saveShowChat( ShowChat chat) {
        cache.put("show_chat", chat);
    }

    public void saveLiveShow( TVShow show) {
        cache.put("show_live", show);
    }
}
