/*
 * Dependency-injection Provider for ContestantRepository that keeps one javax.inject Provider per
 * constructor argument. On every get() it pulls a value from each of the five providers and passes
 * the values in constructor order to newInstance, which builds a new repository. The static create
 * method wraps the constructor, so a component can hold this factory and call get() when needed.
 * Whether repositories share their dependencies depends on what those providers return.
 */
package app.data.remote;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.ContestantService;

import app.errors.ErrorAction;
import app.data.local.CacheStorage;

public final class ContestantRepositoryFactory implements Provider<ContestantRepository> {
  public final Provider<ContestantService> contestantServiceProvider;

  public final Provider<CacheStorage> cacheProvider;

  public final Provider<ErrorAction> errorConsumerProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<CompositeDisposable> disposablesProvider;

  public ContestantRepositoryFactory(Provider<ContestantService> contestantServiceProvider, Provider<CacheStorage> cacheProvider, Provider<ErrorAction> errorConsumerProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
    this.contestantServiceProvider = contestantServiceProvider;
    this.cacheProvider = cacheProvider;
    this.errorConsumerProvider = errorConsumerProvider;
    this.gsonProvider = gsonProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public ContestantRepository get() {
    // Each call builds a new ContestantRepository, so callers must keep the result to reuse one
    // instance.
    return newInstance(contestantServiceProvider.get(), cacheProvider.get(), errorConsumerProvider.get(), gsonProvider.get(), disposablesProvider.get());
  }

  public static ContestantRepositoryFactory create(Provider<ContestantService> contestantServiceProvider, Provider<CacheStorage> cacheProvider, Provider<ErrorAction> errorConsumerProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
    return new ContestantRepositoryFactory(contestantServiceProvider, cacheProvider, errorConsumerProvider, gsonProvider, disposablesProvider);
  }

  /**
   * Builds the repository from ready values, without going through the providers.
   */
  public static ContestantRepository newInstance(ContestantService contestantService, CacheStorage cache, ErrorAction errorConsumer, Gson gson, CompositeDisposable disposables) {
    return new ContestantRepository(contestantService, cache, errorConsumer, gson, disposables);
  }
}
