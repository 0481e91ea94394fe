/*
 * Provides ShowRepository instances for dependency injection, holding one provider per constructor
 * argument. Each get() asks every provider for a value and builds a new ShowRepository. The
 * argument order is service, cache, error action, Gson, disposables, which puts the error action
 * before Gson, unlike TaskRepositoryFactory.
 */
package app.data.remote;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.ShowService;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;

public final class ShowRepositoryFactory implements Provider<ShowRepository> {
  public final Provider<ShowService> showServiceProvider;

  public final Provider<CacheStorage> cacheProvider;

  public final Provider<ErrorAction> errorConsumerProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<CompositeDisposable> disposablesProvider;

  public ShowRepositoryFactory(
      Provider<ShowService> showServiceProvider,
      Provider<CacheStorage> cacheProvider,
      Provider<ErrorAction> errorConsumerProvider,
      Provider<Gson> gsonProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    this.showServiceProvider = showServiceProvider;
    this.cacheProvider = cacheProvider;
    this.errorConsumerProvider = errorConsumerProvider;
    this.gsonProvider = gsonProvider;
    this.disposablesProvider = disposablesProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same five providers in the same order.
   */
  public static ShowRepositoryFactory create(
      Provider<ShowService> showServiceProvider,
      Provider<CacheStorage> cacheProvider,
      Provider<ErrorAction> errorConsumerProvider,
      Provider<Gson> gsonProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    return new ShowRepositoryFactory(
        showServiceProvider,
        cacheProvider,
        errorConsumerProvider,
        gsonProvider,
        disposablesProvider);
  }

  /**
   * Builds a ShowRepository from ready values, and get() delegates here.
   */
  public static ShowRepository newInstance(
      ShowService showService,
      CacheStorage caches,
      ErrorAction errorConsumer,
      Gson gson,
      CompositeDisposable disposables) {
    return new ShowRepository(showService, caches, errorConsumer, gson, disposables);
  }

  /**
   * Each call creates a new ShowRepository from the providers' values in constructor order.
   */
  @Override
  public ShowRepository get() {
    return newInstance(
        showServiceProvider.get(),
        cacheProvider.get(),
        errorConsumerProvider.get(),
        gsonProvider.get(),
        disposablesProvider.get());
  }
}
