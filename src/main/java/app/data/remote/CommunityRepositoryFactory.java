package app.data.remote;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.core.api.service.CommunityService;

import app.errors.ErrorAction;
import app.client.core.data.cache.CacheStorage;

/**
 * Builds CommunityRepository instances from six dependency fields.
 */
public final class CommunityRepositoryFactory implements i.a.a {
  public final i.a.a<CommunityService> communityServiceProvider;

  public final i.a.a<CacheStorage> cacheProvider;

  public final i.a.a<ErrorAction> errorConsumerProvider;

  public final i.a.a<EventBus> eventBusProvider;

  public final i.a.a<Gson> gsonProvider;

  public final i.a.a<CompositeDisposable> disposablesProvider;

  public CommunityRepositoryFactory(i.a.a<CommunityService> communityServiceProvider, i.a.a<CacheStorage> cacheProvider, i.a.a<ErrorAction> errorConsumerProvider, i.a.a<EventBus> eventBusProvider, i.a.a<Gson> gsonProvider, i.a.a<CompositeDisposable> disposablesProvider) {
    this.communityServiceProvider = communityServiceProvider;
    this.cacheProvider = cacheProvider;
    this.errorConsumerProvider = errorConsumerProvider;
    this.eventBusProvider = eventBusProvider;
    this.gsonProvider = gsonProvider;
    this.disposablesProvider = disposablesProvider;
  }

  /**
   * Each call fetches every dependency again and constructs a new repository. Nothing is kept
   * between calls.
   */
  @Override
  public CommunityRepository get() {
    return newInstance(communityServiceProvider.get(), cacheProvider.get(), errorConsumerProvider.get(), eventBusProvider.get(), gsonProvider.get(), disposablesProvider.get());
  }

  public static CommunityRepositoryFactory create(i.a.a<CommunityService> communityServiceProvider, i.a.a<CacheStorage> cacheProvider, i.a.a<ErrorAction> errorConsumerProvider, i.a.a<EventBus> eventBusProvider, i.a.a<Gson> gsonProvider, i.a.a<CompositeDisposable> disposablesProvider) {
    return new CommunityRepositoryFactory(communityServiceProvider, cacheProvider, errorConsumerProvider, eventBusProvider, gsonProvider, disposablesProvider);
  }

  /**
   * The argument order must match the CommunityRepository constructor: service, cache, error
   * action, event bus, Gson, disposables.
   */
  public static CommunityRepository newInstance(CommunityService communityService, CacheStorage cache, ErrorAction errorConsumer, EventBus eventBus, Gson gson, CompositeDisposable disposables) {
    return new CommunityRepository(communityService, cache, errorConsumer, eventBus, gson, disposables);
  }
}
