/*
 * Dependency-injection Provider for CommunityRepository that holds one javax.inject Provider per
 * constructor argument. On each get() it asks every one of its six providers for a value and
 * passes the values in constructor order to newInstance, which builds a new repository. create is
 * a static shortcut for the constructor, so a component can hold one factory and call get()
 * whenever a repository is needed. Whether repositories share their dependencies depends on what
 * those providers return, not on this class.
 */
package app.data.remote;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.core.api.service.CommunityService;

import app.errors.ErrorAction;
import app.data.local.CacheStorage;

public final class CommunityRepositoryFactory implements Provider<CommunityRepository> {
  public final Provider<CommunityService> communityServiceProvider;

  public final Provider<CacheStorage> cacheProvider;

  public final Provider<ErrorAction> errorConsumerProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<CompositeDisposable> disposablesProvider;

  public CommunityRepositoryFactory(Provider<CommunityService> communityServiceProvider, Provider<CacheStorage> cacheProvider, Provider<ErrorAction> errorConsumerProvider, Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
    this.communityServiceProvider = communityServiceProvider;
    this.cacheProvider = cacheProvider;
    this.errorConsumerProvider = errorConsumerProvider;
    this.eventBusProvider = eventBusProvider;
    this.gsonProvider = gsonProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public CommunityRepository get() {
    // Each call builds a new CommunityRepository and nothing is kept here, so callers that want
    // one shared instance must hold on to the result themselves.
    return newInstance(communityServiceProvider.get(), cacheProvider.get(), errorConsumerProvider.get(), eventBusProvider.get(), gsonProvider.get(), disposablesProvider.get());
  }

  public static CommunityRepositoryFactory create(Provider<CommunityService> communityServiceProvider, Provider<CacheStorage> cacheProvider, Provider<ErrorAction> errorConsumerProvider, Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
    return new CommunityRepositoryFactory(communityServiceProvider, cacheProvider, errorConsumerProvider, eventBusProvider, gsonProvider, disposablesProvider);
  }

  /**
   * Builds the repository directly from ready values, without going through the providers.
   */
  public static CommunityRepository newInstance(CommunityService communityService, CacheStorage cache, ErrorAction errorConsumer, EventBus eventBus, Gson gson, CompositeDisposable disposables) {
    return new CommunityRepository(communityService, cache, errorConsumer, eventBus, gson, disposables);
  }
}
