/*
 * Fetches feed, home and post data through FeedService, parses the JSON with Gson into model
 * objects, and keeps them in CacheStorage under fixed string keys. The synchronous getters can
 * then serve the last stored copy without a network call. Each load method returns a Single that
 * makes the request on a background scheduler, switches to the main thread, and parses and writes
 * the cache inside map, so every cache write in this class happens on the main thread. Feeds are
 * stored as LinkedHashMaps keyed by post id, so paging and refreshes merge by id and keep their
 * order. Like and dislike calls are fire-and-forget, and their subscriptions go into the injected
 * CompositeDisposable.
 */
package app.data.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.errors.ErrorAction;

import app.data.local.CacheStorage;

import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.Featured;
import pt.iol.bigbrother.core.api.model.feed.FeedFilter;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.core.api.model.feed.PostComment;
import pt.iol.bigbrother.core.api.model.home.HomeModel;
import pt.iol.bigbrother.core.api.model.show.TVShow;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.core.api.service.FeedService;

public class FeedRepository {

    private final FeedService feedService;
    private final CacheStorage cache;
    /**
     * Attached with doOnError to each returned Single and used as the onError consumer of each
     * fire-and-forget subscription; doOnError only observes a failure, which still reaches the
     * subscriber afterwards.
     */
    private final ErrorAction errorHandler;
    private final Gson gson;
    /**
     * Holds only the subscriptions that the like and dislike methods start themselves; disposing
     * the Single-returning methods' subscriptions is left to whoever subscribes to them.
     */
    private final CompositeDisposable disposables;

    public FeedRepository(FeedService feedService,
                          CacheStorage cache,
                          ErrorAction errorHandler,
                          Gson gson,
                          CompositeDisposable disposables) {
        this.feedService = feedService;
        this.cache = cache;
        this.errorHandler = errorHandler;
        this.gson = gson;
        this.disposables = disposables;
    }

    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, FeedPost> getPopularFeed() {
        // The anonymous TypeToken subclass keeps the generic type LinkedHashMap<String, FeedPost>
        // at runtime, which a class literal cannot carry, so the cache can rebuild the map
        // together with its element type.
        Type token = new TypeToken<LinkedHashMap<String, FeedPost>>() {
        }.getType();
        // In this class only loadPopularFeed writes st_feed_popular; loadHome sends its popular
        // list to st_feed_posts instead.
        Map<String, FeedPost> items = cache.get("st_feed_popular", token);
        if (items == null) {
            items = new LinkedHashMap<>();
        }
        // The cast relies on the cache returning an object of the token's type; an empty map
        // replaces null when nothing is stored.
        return (LinkedHashMap<String, FeedPost>) items;
    }

    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, FeedPost> getFeedPosts() {
        Type token = new TypeToken<LinkedHashMap<String, FeedPost>>() {
        }.getType();
        // Same read as getPopularFeed, but for the key that loadFeedPosts, loadHome and cachePost
        // all write.
        Map<String, FeedPost> items = cache.get("st_feed_posts", token);
        if (items == null) {
            items = new LinkedHashMap<>();
        }
        return (LinkedHashMap<String, FeedPost>) items;
    }

    public HomeModel getHome() {
        // Unlike the map getters, this supplies no default and may return null; loadHome is the
        // only writer of st_home in this class.
        return cache.get("st_home", HomeModel.class);
    }

    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, FeedPost> getPremiumFeed() {
        Type token = new TypeToken<LinkedHashMap<String, FeedPost>>() {
        }.getType();
        // st_feed_premium holds pages for every filterKey in one map, because loadPremiumFeed
        // writes the same key whatever the filter.
        Map<String, FeedPost> items = cache.get("st_feed_premium", token);
        if (items == null) {
            items = new LinkedHashMap<>();
        }
        return (LinkedHashMap<String, FeedPost>) items;
    }

    public Single<List<FeedFilter>> getFeedFilters() {

        // map comes after observeOn, so parsing and the cache write run on the main thread, not on
        // the io thread that made the request.
        return feedService.getFeedFilters()
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .map(items -> {
                              Type type = new TypeToken<List<FeedFilter>>() {}
                                      .getType();
                              List<FeedFilter> feedFilters = gson.fromJson(
                                      items,
                                      type
                              );
                              // Keyed by getType. Two filters of the same type leave only the
                              // later one in the cached map, while the returned list keeps both.
                              // Entries keep the order of the response.
                              LinkedHashMap<String, FeedFilter> x = new LinkedHashMap<>();
                              for (FeedFilter item : feedFilters) {
                                  x.put(
                                          item.getType(),
                                          item
                                  );
                              }
                              Type type2 =
                                  new TypeToken<LinkedHashMap<String, FeedFilter>>() {
                                  }.getType();
                              cache.put(
                                      "st_feed_filter",
                                      x,
                                      type2
                              );
                              // The subscriber gets the parsed list rather than the map, so its
                              // order and any duplicates match the response.
                              return feedFilters;
                          })
                          .doOnError(errorHandler);
    }

    /**
     * Loads one page of up to 50 popular posts after lastKey, on a fresh thread per subscription.
     * On reset with a non-empty page, the cache becomes that page alone and only the page is
     * returned. Otherwise the page is merged into the cache and only the page is returned.
     * An empty page returns an empty list.
     */
    public Single<List<FeedPost>> loadPopularFeed(String lastKey,
                                                  boolean reset) {
        Type type = new TypeToken<LinkedHashMap<String, FeedPost>>() {}.getType();
        // The page size is sent as the string "50". The third argument is null here, whereas
        // loadPremiumFeed passes its filter key in that position.
        return feedService.getFeedPopular(
                lastKey,
                Integer.toString(50),
                null
        )
                          .subscribeOn(Schedulers.newThread())
                          .observeOn(AndroidSchedulers.mainThread())
                          .<List<FeedPost>>map(feedPostListResponse -> {

                              // Keyed by post id. If a page holds the same id twice, one entry
                              // remains, at the position of the first occurrence and with the
                              // value of the last.
                              LinkedHashMap<String, FeedPost> x = new LinkedHashMap<>();
                              Type type2 =
                                  new TypeToken<List<FeedPost>>() {}.getType();
                              // Any exception thrown in this lambda ends the Single with an error,
                              // which doOnError hands to errorHandler; the cache is left as it
                              // was.
                              List<FeedPost> feedList = gson.fromJson(
                                      feedPostListResponse.body(),
                                      type2
                              );
                              for (FeedPost item : feedList) {
                                  x.put(
                                          item.getId(),
                                          item
                                  );
                              }

                              // The emptiness check keeps an empty reset page from wiping the
                              // cache. With reset true and no posts, control falls into the merge
                              // branch, which then writes nothing.
                              if (reset && !x.isEmpty()) {
                                  cache.put(
                                          "st_feed_popular",
                                          x,
                                          type
                                  );
                              } else {
                                  // This read-modify-write runs on the main thread, like every
                                  // other write of this key in the class, so it does not
                                  // interleave with them.
                                  @SuppressWarnings("all") LinkedHashMap<String,
                                      FeedPost> posts = cache.get(
                                      "st_feed_popular",
                                      type
                                  );
                                  if (!x.isEmpty()) {
                                      // merge the new page into the cached feed
                                      if (posts != null) {
                                          // putAll replaces the value of an id already cached but
                                          // keeps its original position, and appends new ids at
                                          // the end: cached {a, b} plus page {b', c} gives {a, b',
                                          // c}.
                                          posts.putAll(x);
                                      } else {
                                          posts = x;
                                      }
                                      cache.put(
                                              "st_feed_popular",
                                              posts,
                                              type
                                      );
                                  }
                              }

                              // feedList and x are empty together, so this branch is exactly the
                              // empty-page case. Otherwise the list comes from the map and so
                              // holds one post per id.
                              if (feedList.isEmpty()) {
                                  return new ArrayList<>();
                              } else {

                                  return new ArrayList<>(x.values());
                              }
                          })
                          .doOnError(errorHandler);
    }

    /**
     * Same paging and caching as loadPopularFeed, but under st_feed_posts. loadHome and cachePost
     * also feed that map, so a reset page also drops posts they stored that are not on the page.
     */
    public Single<List<FeedPost>> loadFeedPosts(String lastKey,
                                                boolean reset) {
        Type type = new TypeToken<LinkedHashMap<String, FeedPost>>() {}.getType();
        return feedService.getFeedPosts(
                lastKey,
                Integer.toString(50),
                null
        )
                          .subscribeOn(Schedulers.newThread())
                          .observeOn(AndroidSchedulers.mainThread())
                          .<List<FeedPost>>map(feedPostListResponse -> {

                              LinkedHashMap<String, FeedPost> x = new LinkedHashMap<>();
                              Type type2 =
                                  new TypeToken<List<FeedPost>>() {}.getType();
                              List<FeedPost> feedList = gson.fromJson(
                                      feedPostListResponse.body(),
                                      type2
                              );
                              for (FeedPost item : feedList) {
                                  x.put(
                                          item.getId(),
                                          item
                                  );
                              }

                              if (reset && !x.isEmpty()) {
                                  cache.put(
                                          "st_feed_posts",
                                          x,
                                          type
                                  );
                              } else {
                                  @SuppressWarnings("all") LinkedHashMap<String,
                                      FeedPost> posts = cache.get(
                                      "st_feed_posts",
                                      type
                                  );
                                  if (!x.isEmpty()) {
                                      // merge the new page into the cached feed
                                      if (posts != null) {
                                          posts.putAll(x);
                                      } else {
                                          posts = x;
                                      }
                                      cache.put(
                                              "st_feed_posts",
                                              posts,
                                              type
                                      );
                                  }
                              }

                              if (feedList.isEmpty()) {
                                  return new ArrayList<>();
                              } else {

                                  return new ArrayList<>(x.values());
                              }
                          })
                          .doOnError(errorHandler);
    }

    /**
     * Same flow as loadPopularFeed, with the cache key st_feed_premium. filterKey only shapes the
     * request, so a reset page for one filter replaces posts cached for any other filter, and
     * merges mix filters in one map.
     */
    public Single<List<FeedPost>> loadPremiumFeed(String filterKey,
                                                  String lastKey,
                                                  boolean reset) {
        Type type = new TypeToken<LinkedHashMap<String, FeedPost>>() {}.getType();
        return feedService.getFeedPremium(
                lastKey,
                Integer.toString(50),
                filterKey
        )
                          .subscribeOn(Schedulers.newThread())
                          .observeOn(AndroidSchedulers.mainThread())
                          .<List<FeedPost>>map(feedPostListResponse -> {

                              LinkedHashMap<String, FeedPost> x = new LinkedHashMap<>();
                              Type type2 =
                                  new TypeToken<List<FeedPost>>() {}.getType();
                              List<FeedPost> feedList = gson.fromJson(
                                      feedPostListResponse.body(),
                                      type2
                              );
                              for (FeedPost item : feedList) {
                                  x.put(
                                          item.getId(),
                                          item
                                  );
                              }

                              if (reset && !x.isEmpty()) {
                                  cache.put(
                                          "st_feed_premium",
                                          x,
                                          type
                                  );
                              } else {
                                  @SuppressWarnings("all") LinkedHashMap<String,
                                      FeedPost> posts = cache.get(
                                      "st_feed_premium",
                                      type
                                  );
                                  if (!x.isEmpty()) {
                                      // merge the new page into the cached feed
                                      if (posts != null) {
                                          posts.putAll(x);
                                      } else {
                                          posts = x;
                                      }
                                      cache.put(
                                              "st_feed_premium",
                                              posts,
                                              type
                                      );
                                  }
                              }

                              if (feedList.isEmpty()) {
                                  return new ArrayList<>();
                              } else {

                                  return new ArrayList<>(x.values());
                              }
                          })
                          .doOnError(errorHandler);
    }

    /**
     * Stores the whole HomeModel under st_home, then unpacks each non-empty nested list, held in
     * the model as raw JSON, with a second fromJson call into its own cache entry.
     */
    public Single<HomeModel> loadHome() {
        return feedService.getHomeItems()
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .map(item -> {

                              // home is cached before the nested lists are unpacked, so st_home is
                              // already written if a later step throws and the Single errors.
                              HomeModel home = gson.fromJson(
                                      item.body(),
                                      HomeModel.class
                              );
                              cache.put(
                                      "st_home",
                                      home,
                                      HomeModel.class
                              );

                              Type type1;
                              List<Contestant> items;
                              LinkedHashMap<String, Contestant> contestants;
                              // Null and empty lists are both skipped, which leaves the earlier
                              // cache entry in place rather than clearing it.
                              if (home.getContestantList() != null && home.getContestantList().size() > 0) {
                                  type1 = new TypeToken<List<Contestant>>() {}
                                          .getType();
                                  items = gson.fromJson(
                                          home.getContestantList(),
                                          type1
                                  );
                                  // st_contestants, st_tasks and st_featured are each replaced as
                                  // a whole by the map built from this response, not merged with
                                  // what was there.
                                  contestants = new LinkedHashMap<>();
                                  for (Contestant contestant : items) {
                                      contestants.put(
                                              contestant.getId(),
                                              contestant
                                      );
                                  }
                                  Type type2 =
                                      new TypeToken<LinkedHashMap<String, Contestant>>() {
                                      }.getType();
                                  cache.put(
                                          "st_contestants",
                                          contestants,
                                          type2
                                  );
                              }
                              if (null != home.getShow()) {
                                  cache.put(
                                          "st_show",
                                          home.getShow(),
                                          TVShow.class
                                  );
                              }
                              if (home.getPollList() != null && home.getPollList().size() > 0) {
                                  type1 = new TypeToken<List<Task>>() {}.getType();
                                  List<Task> tasks = gson.fromJson(
                                          home.getPollList(),
                                          type1
                                  );
                                  LinkedHashMap<String, Task> x = new LinkedHashMap<>();
                                  for (Task task : tasks) {
                                      x.put(
                                              task.getId(),
                                              task
                                      );
                                  }
                                  Type type2 =
                                      new TypeToken<LinkedHashMap<String, Task>>() {
                                      }.getType();
                                  cache.put(
                                          "st_tasks",
                                          x,
                                          type2
                                  );

                              }
                              if (home.getFeaturedList() != null && home.getFeaturedList().size() > 0) {
                                  type1 = new TypeToken<List<Featured>>() {}.getType();
                                  List<Featured> featuredList = gson.fromJson(
                                          home.getFeaturedList(),
                                          type1
                                  );
                                  LinkedHashMap<String, Featured> x = new LinkedHashMap<>();
                                  for (Featured featured : featuredList) {
                                      x.put(
                                              featured.getId(),
                                              featured
                                      );
                                  }
                                  Type type2 =
                                      new TypeToken<LinkedHashMap<String, Featured>>() {
                                      }.getType();
                                  cache.put(
                                          "st_featured",
                                          x,
                                          type2
                                  );
                              }
                              // The latest-posts list is merged into st_feed_posts by id, as
                              // loadFeedPosts does without reset.
                              if (home.getFeedLastList() != null && home.getFeedLastList().size() > 0) {
                                  type1 = new TypeToken<List<FeedPost>>() {}
                                          .getType();
                                  List<FeedPost> feedPostList = gson.fromJson(
                                          home.getFeedLastList(),
                                          type1
                                  );
                                  LinkedHashMap<String, FeedPost> x = new LinkedHashMap<>();
                                  for (FeedPost post : feedPostList) {
                                      x.put(
                                              post.getId(),
                                              post
                                      );
                                  }

                                  Type type2 =
                                      new TypeToken<LinkedHashMap<String, FeedPost>>() {
                                      }.getType();
                                  LinkedHashMap<String, FeedPost> posts =
                                      cache.get(
                                              "st_feed_posts",
                                              type2
                                      );
                                  if (!x.isEmpty()) {
                                      if (posts != null) {
                                          posts.putAll(x);
                                      } else {
                                          posts = x;
                                      }
                                      cache.put(
                                              "st_feed_posts",
                                              posts,
                                              type2
                                      );
                                  }
                                  cache.put(
                                          "st_feed_posts",
                                          posts,
                                          type2
                                  );
                              }
                              // This runs after the latest-posts merge. A post present in both
                              // lists therefore ends with the popular list's copy, at the position
                              // it already held. st_feed_popular itself is not touched.
                              if (home.getFeedPopularList() != null && home.getFeedPopularList().size() > 0) {
                                  type1 = new TypeToken<List<FeedPost>>() {}
                                          .getType();
                                  List<FeedPost> feedPopularList = gson.fromJson(
                                          home.getFeedPopularList(),
                                          type1
                                  );
                                  LinkedHashMap<String, FeedPost> x = new LinkedHashMap<>();
                                  for (FeedPost post : feedPopularList) {
                                      x.put(
                                              post.getId(),
                                              post
                                      );
                                  }

                                  // popular posts are cached together with the regular posts
                                  Type type2 =
                                      new TypeToken<LinkedHashMap<String, FeedPost>>() {
                                      }.getType();
                                  LinkedHashMap<String, FeedPost> posts =
                                      cache.get(
                                              "st_feed_posts",
                                              type2
                                      );
                                  if (!x.isEmpty()) {
                                      if (posts != null) {
                                          posts.putAll(x);
                                      } else {
                                          posts = x;
                                      }
                                      cache.put(
                                              "st_feed_posts",
                                              posts,
                                              type2
                                      );
                                  }
                                  cache.put(
                                          "st_feed_posts",
                                          posts,
                                          type2
                                  );
                              }
                              // The parsed model itself is returned; the cache writes above are
                              // side effects.
                              return home;
                          })
                          .doOnError(errorHandler);

    }

    /**
     * Here observeOn comes before map, so parsing and the cache write run on the main thread,
     * like the other writers of "st_feed_posts".
     */
    public Single<FeedPost> loadPost(String postId) {
        return feedService.getPost(postId)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .map(postJson -> {
                              FeedPost post = gson.fromJson(
                                      postJson,
                                      FeedPost.class
                              );
                              cachePost(post);
                              return post;
                          })
                          .doOnError(errorHandler);
    }

    /**
     * Read-modify-write on "st_feed_posts". A new id is appended at the end; an existing id is
     * replaced in place. It is called on the main thread by loadPost, refreshPost and
     * loadPostComments.
     */
    public void cachePost(FeedPost post) {
        Type type = new TypeToken<LinkedHashMap<String, FeedPost>>() {}.getType();
        LinkedHashMap<String, FeedPost> items =
            cache.get(
                    "st_feed_posts",
                    type
            );
        // A missing entry starts a new map, so the first post cached creates the key.
        if (items == null) {
            items = new LinkedHashMap<>();
        }
        items.put(
                post.getId(),
                post
        );
        cache.put(
                "st_feed_posts",
                items,
                type
        );
    }

    /**
     * Requests up to 50 comments after lastKey. The response is a JSON object whose post and
     * comments members are parsed separately and joined with setComments.
     */
    public Single<FeedPost> loadPostComments(String postId,
                                             String lastKey) {
        return feedService.getPostComments(
                postId,
                lastKey,
                Integer.toString(50)
        )
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .map(postJson -> {
                              FeedPost post = gson.fromJson(
                                      postJson.get("post"),
                                      FeedPost.class
                              );
                              Type type =
                                  new TypeToken<List<PostComment>>() {}.getType();
                              List<PostComment> comments = gson.fromJson(
                                      postJson.get("comments"),
                                      type
                              );
                              // The comments are attached before cachePost, so the cached copy
                              // holds exactly this call's comments and replaces whatever comment
                              // list the earlier cached copy had.
                              post.setComments(comments);
                              cachePost(post);
                              return post;
                          })
                          .doOnError(errorHandler);
    }

    /**
     * Makes the same request, parsing and cache write as loadPost.
     */
    public Single<FeedPost> refreshPost(String postId) {
        return feedService.getPost(postId)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .map(postJson -> {
                              FeedPost post = gson.fromJson(
                                      postJson,
                                      FeedPost.class
                              );
                              cachePost(post);
                              return post;
                          })
                          .doOnError(errorHandler);
    }

    /**
     * Here map comes before observeOn, so parsing runs on the io thread and only delivery happens
     * on the main thread. The new comment is not added to any cached post.
     */
    public Single<PostComment> postComment(String postId,
                                           String content) {
        return feedService.commentPost(
                postId,
                content
        )
                          .subscribeOn(Schedulers.io())
                          .map(commentJson -> gson.fromJson(
                                  commentJson,
                                  PostComment.class
                          ))
                          .observeOn(AndroidSchedulers.mainThread())
                          .doOnError(errorHandler);
    }

    /**
     * Fire-and-forget: the success value is ignored, failures go only to errorHandler, and nothing
     * in the cache changes.
     */
    public void likePost(String postId) {
        Disposable disposable = feedService.likePost(postId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(
                                                   (o) -> {
                                                   },
                                                   errorHandler
                                           );
        // Disposing the container cancels a request still in flight. If the container is already
        // disposed, add disposes this subscription at once.
        this.disposables.add(disposable);
    }

    /**
     * Same fire-and-forget pattern as likePost, for the dislike request.
     */
    public void dislikePost(String postId) {
        Disposable disposable = feedService.dislikePost(postId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(
                                                   (o) -> {
                                                   },
                                                   errorHandler
                                           );
        this.disposables.add(disposable);
    }

    /**
     * Same fire-and-forget pattern as likePost, applied to a comment id.
     */
    public void likeComment(String commentId) {
        Disposable disposable = feedService.likeComment(commentId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(
                                                   (o) -> {
                                                   },
                                                   errorHandler
                                           );
        this.disposables.add(disposable);
    }

    /**
     * Same fire-and-forget pattern as likePost, for disliking a comment.
     */
    public void dislikeComment(String commentId) {
        Disposable disposable = feedService.dislikeComment(commentId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(
                                                   (o) -> {
                                                   },
                                                   errorHandler
                                           );
        this.disposables.add(disposable);
    }
}
