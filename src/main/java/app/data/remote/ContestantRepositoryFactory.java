package app.data.remote;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import pt.iol.bigbrother.core.api.service.ContestantService;

import app.errors.ErrorAction;
import app.client.core.data.cache.CacheStorage;

/**
 * Builds ContestantRepository instances from five dependency fields.
 */
public final class ContestantRepositoryFactory implements i.a.a {
  public final i.a.a<ContestantService> contestantServiceProvider;

  public final i.a.a<CacheStorage> cacheProvider;

  public final i.a.a<ErrorAction> errorConsumerProvider;

  public final i.a.a<Gson> gsonProvider;

  public final i.a.a<CompositeDisposable> disposablesProvider;

  public ContestantRepositoryFactory(i.a.a<ContestantService> contestantServiceProvider, i.a.a<CacheStorage> cacheProvider, i.a.a<ErrorAction> errorConsumerProvider, i.a.a<Gson> gsonProvider, i.a.a<CompositeDisposable> disposablesProvider) {
    this.contestantServiceProvider = contestantServiceProvider;
    this.cacheProvider = cacheProvider;
    this.errorConsumerProvider = errorConsumerProvider;
    this.gsonProvider = gsonProvider;
    this.disposablesProvider = disposablesProvider;
  }

  /**
   * Each call fetches every dependency again and returns a new repository.
   */
  @Override
  public ContestantRepository get() {
    return newInstance(contestantServiceProvider.get(), cacheProvider.get(), errorConsumerProvider.get(), gsonProvider.get(), disposablesProvider.get());
  }

  public static ContestantRepositoryFactory create(i.a.a<ContestantService> contestantServiceProvider, i.a.a<CacheStorage> cacheProvider, i.a.a<ErrorAction> errorConsumerProvider, i.a.a<Gson> gsonProvider, i.a.a<CompositeDisposable> disposablesProvider) {
    return new ContestantRepositoryFactory(contestantServiceProvider, cacheProvider, errorConsumerProvider, gsonProvider, disposablesProvider);
  }

  /**
   * The argument order must match the ContestantRepository constructor: service, cache, error
   * action, Gson, disposables.
   */
  public static ContestantRepository newInstance(ContestantService contestantService, CacheStorage cache, ErrorAction errorConsumer, Gson gson, CompositeDisposable disposables) {
    return new ContestantRepository(contestantService, cache, errorConsumer, gson, disposables);
  }
}
