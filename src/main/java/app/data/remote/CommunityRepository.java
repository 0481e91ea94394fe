/*
 * Wraps CommunityService calls in RxJava Singles that make the request on the io scheduler,
 * deliver on the Android main thread, turn the JSON reply into model objects with Gson and pass
 * any error to errorConsumer before it reaches the subscriber. Communities are also kept in
 * CacheStorage as an id-keyed LinkedHashMap under the key "st_communities". loadCommunities and
 * cacheCommunity write that map, and getCachedCommunities reads it back. like, dislike and
 * readMessage subscribe themselves and drop the reply, while the other calls return the Single and
 * leave subscribing to the caller. cacheCommunity posts a CommunitiesChangedEvent on the EventBus
 * once the cache is written.
 */
package app.data.remote;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.core.api.model.community.CommunityData;
import pt.iol.bigbrother.core.api.model.community.CommunityMessage;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.core.api.service.CommunityService;

import app.errors.ErrorAction;
import app.community.events.CommunitiesChangedEvent;
import app.data.local.CacheStorage;

public class CommunityRepository {
    public final CommunityService communityService;
    public final CacheStorage cache;
    public final ErrorAction errorConsumer;
    public final EventBus eventBus;
    public final Gson gson;
    /**
     * Only readMessage adds its subscription here, so disposing this composite cancels those read
     * requests.
     */
    public final CompositeDisposable disposables;

    public CommunityRepository(CommunityService communityService, CacheStorage cache, ErrorAction errorConsumer, EventBus eventBus, Gson gson, CompositeDisposable disposables) {
        this.communityService = communityService;
        this.cache = cache;
        this.errorConsumer = errorConsumer;
        this.eventBus = eventBus;
        this.gson = gson;
        this.disposables = disposables;
    }

    /**
     * Returns the map last stored by loadCommunities or cacheCommunity, or a new empty map when
     * nothing is cached, so callers never get null. The TypeToken passes the full generic key and
     * value types, which erasure would otherwise drop, to the cache.
     */
    public LinkedHashMap<String, Community> getCachedCommunities() {
        Type type = new TypeToken<LinkedHashMap<String, Community>>() {
        }.getType();
        LinkedHashMap<String, Community> cCommunities = cache.get("st_communities", type);

        return cCommunities == null ? new LinkedHashMap<>() : cCommunities;
    }

    public Single<List<Community>> loadCommunities() {
        Type type = new TypeToken<LinkedHashMap<String, Community>>() {
        }.getType();

        // observeOn comes before map, so the Gson parsing and the cache write below run on the
        // Android main thread, not on io.
        return communityService.getCommunities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .<List<Community>>map(communities -> {
                // The map is keyed by id, so a repeated id keeps the position of its first entry
                // but the value of its last: a reply of [a, b, a'] caches and returns [a', b].
                LinkedHashMap<String, Community> mCommunities = new LinkedHashMap<>();
                Type listType = new TypeToken<List<Community>>() {
                }.getType();
                List<Community> list = gson.fromJson(communities, listType);
                for (Community c : list) {
                    mCommunities.put(c.getId(), c);
                }
                // The cache is overwritten with the fresh map, not merged, so communities missing
                // from this reply drop out of getCachedCommunities; an empty reply stores an empty
                // map.
                cache.put("st_communities", mCommunities, type);
                // Both branches return a new ArrayList, so the caller can change the list without
                // altering the cached map's entries.
                if (list.isEmpty()) {
                    return new ArrayList<>();
                } else {
                    return new ArrayList<>(mCommunities.values());
                }
            })
            .doOnError(errorConsumer);
    }

    /**
     * Fetches a page of one community's messages; limit and id go unchanged to
     * getCommunityMessages.
     */
    public Single<CommunityData> loadCommunityMessages(String communityId, String limit, String id, boolean isLoadMore) {
        return communityService.getCommunityMessages(communityId, limit, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(data -> {
                // A fresh default Gson is used here rather than the injected gson field, so any
                // configuration given to the injected instance does not apply to these replies.
                Gson gson = new Gson();

                CommunityData c = gson.fromJson(data, CommunityData.class);

                Type listType = new TypeToken<List<CommunityMessage>>() {
                }.getType();
                // If the reply has no "messages" array this throws, which fails the Single so the
                // error reaches errorConsumer and the subscriber.
                JsonArray jMessages = data.get("messages").getAsJsonArray();

                List<CommunityMessage> gMessages = gson.fromJson(jMessages, listType);

                // The messages parsed as part of CommunityData are replaced. An empty page leaves
                // this new empty list, a load-more page sets the parsed list itself, and any other
                // page copies it into this list, so the result always carries the messages in
                // reply order.
                List<CommunityMessage> transient_list = new ArrayList<>();
                c.setMessages(transient_list);

                if (isLoadMore && !gMessages.isEmpty()) {
                    c.setMessages(gMessages);
                } else if (!gMessages.isEmpty()) {
                    transient_list.addAll(gMessages);
                    c.setMessages(transient_list);
                }

                return c;
            })
            .doOnError(errorConsumer);
    }

    /**
     * Same parsing as loadCommunityMessages, applied to the thread with one friend fetched through
     * getFriendMessages.
     */
    public Single<CommunityData> loadFriendMessages(String friendId, String limit, String id, boolean isLoadMore) {
        return communityService.getFriendMessages(friendId, limit, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(data -> {
                Gson gson = new Gson();

                CommunityData c = gson.fromJson(data, CommunityData.class);

                Type listType = new TypeToken<List<CommunityMessage>>() {
                }.getType();
                JsonArray jMessages = data.get("messages").getAsJsonArray();

                List<CommunityMessage> gMessages = gson.fromJson(jMessages, listType);

                List<CommunityMessage> transient_list = new ArrayList<>();
                c.setMessages(transient_list);

                if (isLoadMore && !gMessages.isEmpty()) {
                    c.setMessages(gMessages);
                } else if (!gMessages.isEmpty()) {
                    transient_list.addAll(gMessages);
                    c.setMessages(transient_list);
                }

                return c;
            })
            .doOnError(errorConsumer);
    }

    /**
     * Sends a like and ignores the reply; only a failure is acted on, through errorConsumer.
     */
    public void like(String communityId) {
        communityService.likeCommunity(communityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o -> {

            }, errorConsumer);
    }

    /**
     * Counterpart of like, with the same handling of reply and errors.
     */
    public void dislike(String communityId) {
        communityService.dislikeCommunity(communityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o -> {

            }, errorConsumer);
    }

    /**
     * Marks a message read; the subscription is added to disposables, so disposing that composite
     * cancels a request still in flight.
     */
    public void readMessage(String messageId) {
        disposables.add(
            communityService.readMessage(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, errorConsumer));
    }

    /**
     * Sends the given friends array and returns the profiles in the reply, deduplicated by id the
     * same way as loadCommunities, but never written to the cache.
     */
    public Single<List<Profile>> loadFacebookFriends(JSONArray friends) {
        return communityService.sendFBFriends(friends)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .<List<Profile>>map(friends_json -> {
                LinkedHashMap<String, Profile> mFriends = new LinkedHashMap<>();
                Type listType = new TypeToken<List<Profile>>() {
                }.getType();
                List<Profile> list = gson.fromJson(friends_json, listType);

                for (Profile p : list) {
                    mFriends.put(p.getId(), p);
                }

                if (list.isEmpty()) {
                    return new ArrayList<>();
                } else {
                    return new ArrayList<>(mFriends.values());
                }
            })
            .doOnError(errorConsumer);
    }

    /**
     * Posts body for the given stub id and returns the reply parsed, with the injected gson, as
     * one CommunityMessage.
     */
    public Single<CommunityMessage> sendMessage(String stubId, String body) {
        return communityService.sendMessage(stubId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(data -> gson.fromJson(data, CommunityMessage.class))
            .doOnError(errorConsumer);
    }

    /**
     * Same as sendMessage, but for the conversation with one friend.
     */
    public Single<CommunityMessage> sendFriendMessage(String friendId, String body) {
        return communityService.sendFriendMessage(friendId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(data -> gson.fromJson(data, CommunityMessage.class))
            .doOnError(errorConsumer);
    }

    /**
     * Read-modify-write of the "st_communities" map. An existing id is replaced in its current
     * position and a new one is appended, so adding community b to {a} gives {a, b}.
     */
    public void cacheCommunity(Community community) {
        Type type = new TypeToken<LinkedHashMap<String, Community>>() {
        }.getType();
        LinkedHashMap<String, Community> cCommunities = cache.get("st_communities", type);

        if (cCommunities == null) {
            cCommunities = new LinkedHashMap<>();
        }

        cCommunities.put(community.getId(), community);

        cache.put("st_communities", cCommunities, type);

        // The event is posted only after the put, so a subscriber that calls getCachedCommunities
        // on delivery sees the new entry.
        eventBus.post(new CommunitiesChangedEvent());
    }
}
