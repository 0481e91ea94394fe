/*
 * Wraps ContestantService calls in RxJava Singles that make the request on the io scheduler,
 * deliver on the Android main thread, parse the JSON reply with the injected Gson and send
 * failures to errorConsumer. The contestant list is cached as an id-keyed LinkedHashMap under
 * "st_contestants". loadContestants replaces that map whole and getCachedContestants reads it
 * back, while feed posts are not cached. likeContestant and unlikeContestant subscribe themselves,
 * add the subscription to disposables and ignore the reply.
 */
package app.data.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.core.api.service.ContestantService;

import app.errors.ErrorAction;
import app.data.local.CacheStorage;

public class ContestantRepository {
    public final CacheStorage cache;
    public final ContestantService contestantService;
    public final Gson gson;
    public final ErrorAction errorConsumer;
    public final CompositeDisposable disposables;

    public ContestantRepository(ContestantService contestantService, CacheStorage cache, ErrorAction errorConsumer, Gson gson, CompositeDisposable disposables) {
        this.contestantService = contestantService;
        this.cache = cache;
        this.errorConsumer = errorConsumer;
        this.gson = gson;
        this.disposables = disposables;
    }

    /**
     * Returns the map last stored by loadContestants, or a new empty map when none is cached, so
     * callers never receive null.
     */
    public LinkedHashMap<String, Contestant> getCachedContestants() {
        Type type = new TypeToken<LinkedHashMap<String, Contestant>>() {
        }.getType();
        LinkedHashMap<String, Contestant> cContestants = cache.get("st_contestants", type);

        return cContestants == null ? new LinkedHashMap<>() : cContestants;
    }

    public Single<List<FeedPost>> loadContestantFeed(String contestantId, String limit) {
        // The third argument is always the string "30", while limit comes from the caller; both
        // are passed through unchanged.
        return contestantService.getContestantFeed(contestantId, limit, Integer.toString(30))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .<List<FeedPost>>map(c -> {
                Type listType = new TypeToken<List<FeedPost>>() {
                }.getType();
                List<FeedPost> list = gson.fromJson(c, listType);

                // Both branches return a fresh ArrayList, so the caller may modify the result
                // without touching the parsed list.
                if (list.isEmpty()) {
                    return new ArrayList<>();
                }
                else {
                    return new ArrayList<>(list);
                }
            })
            .doOnError(errorConsumer);
    }

    public Single<List<Contestant>> loadContestants() {
        Type type = new TypeToken<LinkedHashMap<String, Contestant>>() {
        }.getType();

        return contestantService.getContestants()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .<List<Contestant>>map(c -> {
                // The map is keyed by id, so a repeated id keeps its first position but its last
                // value, and a reply of [a, b, a'] returns [a', b]. The map then overwrites the
                // cache, so contestants absent from this reply disappear from
                // getCachedContestants.
                LinkedHashMap<String, Contestant> mContestants = new LinkedHashMap<>();
                Type listType = new TypeToken<List<Contestant>>() {
                }.getType();
                List<Contestant> list = gson.fromJson(c, listType);
                for (Contestant p : list) {
                    mContestants.put(p.getId(), p);
                }

                cache.put("st_contestants", mContestants, type);

                if (list.isEmpty()) {
                    return new ArrayList<>();
                }
                else {
                    return new ArrayList<>(mContestants.values());
                }
            })
            .doOnError(errorConsumer);
    }

    /**
     * Fire-and-forget: disposing disposables cancels a request still in flight, and only a failure
     * is acted on.
     */
    public void likeContestant(String contestantId) {
        disposables.add(contestantService.likeContestant(contestantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o -> {
            }, errorConsumer));
    }

    /**
     * Same handling as likeContestant.
     */
    public void unlikeContestant(String contestantId) {
        disposables.add(contestantService.unlikeContestant(contestantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o -> {
            }, errorConsumer));
    }
}
