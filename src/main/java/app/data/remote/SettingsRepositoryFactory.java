/*
 * Builds SettingsRepository instances for dependency injection. get pulls one value from each of
 * the seven Providers and hands them to newInstance, so each get call yields a new repository.
 * create wraps the providers in a new factory. newInstance calls the constructor directly with
 * dependencies that are already resolved.
 */
package app.data.remote;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import app.errors.ErrorAction;

import app.data.local.CacheStorage;

import pt.iol.bigbrother.core.api.service.GenericService;

/**
 * Implements the raw Provider type, so get returning SettingsRepository is a covariant override of
 * a get that returns Object.
 */
public final class SettingsRepositoryFactory implements Provider {
    private final Provider<GenericService> genericServiceProvider;

    private final Provider<CacheStorage> cacheProvider;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<ErrorAction> errorHandlerProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<CompositeDisposable> disposablesProvider;

    public SettingsRepositoryFactory(Provider<GenericService> genericServiceProvider, Provider<CacheStorage> cacheProvider, Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider, Provider<ErrorAction> errorHandlerProvider, Provider<SharedPreferences> preferencesProvider, Provider<CompositeDisposable> disposablesProvider) {
        this.genericServiceProvider = genericServiceProvider;
        this.cacheProvider = cacheProvider;
        this.eventBusProvider = eventBusProvider;
        this.gsonProvider = gsonProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.preferencesProvider = preferencesProvider;
        this.disposablesProvider = disposablesProvider;
    }

    @Override public SettingsRepository get() {
        // The providers are asked on every call, so whether dependencies are shared between
        // repositories depends only on how each provider is bound.
        return newInstance(genericServiceProvider.get(), cacheProvider.get(), eventBusProvider.get(), gsonProvider.get(), errorHandlerProvider.get(), preferencesProvider.get(), disposablesProvider.get());
    }

    public static SettingsRepositoryFactory create(Provider<GenericService> genericServiceProvider, Provider<CacheStorage> cacheProvider, Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider, Provider<ErrorAction> errorHandlerProvider, Provider<SharedPreferences> preferencesProvider, Provider<CompositeDisposable> disposablesProvider) {
        return new SettingsRepositoryFactory(genericServiceProvider, cacheProvider, eventBusProvider, gsonProvider, errorHandlerProvider, preferencesProvider, disposablesProvider);
    }

    /**
     * The arguments follow the constructor's parameter order (genericService, cache, eventBus,
     * gson, errorHandler, preferences, disposables), not the field order. Because every type
     * differs, a call with the arguments out of order does not compile.
     */
    public static SettingsRepository newInstance(GenericService genericService, CacheStorage cache, EventBus eventBus, Gson gson, ErrorAction errorHandler, SharedPreferences preferences, CompositeDisposable disposables) {
        return new SettingsRepository(genericService, cache, eventBus, gson, errorHandler, preferences, disposables);
    }
}
