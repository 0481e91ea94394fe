/*
 * Builds FeedRepository instances for dependency injection. get asks each of the five Providers
 * for a value and passes them in constructor order to newInstance, so each get call yields a new
 * repository. create wraps providers in a factory, and newInstance calls the constructor with
 * dependencies that are already resolved.
 */
package app.data.remote;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import app.data.local.CacheStorage;

import app.errors.ErrorAction;

import pt.iol.bigbrother.core.api.service.FeedService;

/**
 * Implements the raw Provider type, so get returning FeedRepository is a covariant override of a
 * get that returns Object.
 */
public final class FeedRepositoryFactory implements Provider {
    private final Provider<FeedService> feedServiceProvider;

    private final Provider<CacheStorage> cacheProvider;

    private final Provider<ErrorAction> errorHandlerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<CompositeDisposable> disposablesProvider;

    public FeedRepositoryFactory(Provider<FeedService> feedServiceProvider, Provider<CacheStorage> cacheProvider, Provider<ErrorAction> errorHandlerProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
        this.feedServiceProvider = feedServiceProvider;
        this.cacheProvider = cacheProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.gsonProvider = gsonProvider;
        this.disposablesProvider = disposablesProvider;
    }

    @Override public FeedRepository get() {
        // The providers are asked on every call, so whether dependencies are shared between
        // repositories depends only on how each provider is bound.
        return newInstance(feedServiceProvider.get(), cacheProvider.get(), errorHandlerProvider.get(), gsonProvider.get(), disposablesProvider.get());
    }

    public static FeedRepositoryFactory create(Provider<FeedService> feedServiceProvider, Provider<CacheStorage> cacheProvider, Provider<ErrorAction> errorHandlerProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
        return new FeedRepositoryFactory(feedServiceProvider, cacheProvider, errorHandlerProvider, gsonProvider, disposablesProvider);
    }

    public static FeedRepository newInstance(FeedService feedService, CacheStorage cache, ErrorAction errorHandler, Gson gson, CompositeDisposable disposables) {
        return new FeedRepository(feedService, cache, errorHandler, gson, disposables);
    }
}
