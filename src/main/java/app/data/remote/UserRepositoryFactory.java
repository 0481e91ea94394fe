/*
 * Turns the AdReporter constructor into a Provider: create() stores seven providers, and each
 * get() resolves them and hands the values to newInstance. No result is kept here, so how many
 * AdReporters exist depends on the caller; DaggerAppComponent wraps this factory in DoubleCheck,
 * which makes it one AdReporter per component.
 */
package app.data.remote;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.core.api.service.UserService;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;

/**
 * Builds a new AdReporter (the user repository) on every get(), resolving each provider then.
 */
public final class UserRepositoryFactory implements Provider<AdReporter> {
  public final Provider<UserService> userServiceProvider;

  public final Provider<CacheStorage> cacheProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<ErrorAction> errorHandlerProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<Gson> gsonProvider;

  /**
   * In DaggerAppComponent this is the uncached CompositeDisposable provider, so each AdReporter
   * built gets a fresh container for the subscriptions it adds.
   */
  public final Provider<CompositeDisposable> disposablesProvider;

  public UserRepositoryFactory(Provider<UserService> userServiceProvider, Provider<CacheStorage> cacheProvider, Provider<SharedPreferences> preferencesProvider, Provider<ErrorAction> errorHandlerProvider, Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
    this.userServiceProvider = userServiceProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.eventBusProvider = eventBusProvider;
    this.gsonProvider = gsonProvider;
    this.disposablesProvider = disposablesProvider;
  }

  /**
   * Same as the constructor; DaggerAppComponent uses this form when it wires userRepository.
   */
  public static UserRepositoryFactory create(Provider<UserService> userServiceProvider, Provider<CacheStorage> cacheProvider, Provider<SharedPreferences> preferencesProvider, Provider<ErrorAction> errorHandlerProvider, Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider, Provider<CompositeDisposable> disposablesProvider) {
    return new UserRepositoryFactory(userServiceProvider, cacheProvider, preferencesProvider, errorHandlerProvider, eventBusProvider, gsonProvider, disposablesProvider);
  }

  /**
   * For callers that already hold the values and need no providers; get() also goes through here.
   */
  public static AdReporter newInstance(UserService userService, CacheStorage cache, SharedPreferences preferences, ErrorAction errorHandler, EventBus eventBus, Gson gson, CompositeDisposable disposables) {
    return new AdReporter(userService, cache, preferences, errorHandler, eventBus, gson, disposables);
  }

  @Override
  public AdReporter get() {
    // Providers are resolved left to right in the AdReporter constructor's parameter order; the
    // first get() on userServiceProvider can build the whole OkHttp and Retrofit chain behind it.
    return newInstance(userServiceProvider.get(), cacheProvider.get(), preferencesProvider.get(), errorHandlerProvider.get(), eventBusProvider.get(), gsonProvider.get(), disposablesProvider.get());
  }
}
