/*
 * Supplies AuthManager instances through javax.inject.Provider. It holds one Provider per
 * constructor argument, and each get() pulls a value from every one of them and hands them to
 * newInstance. Nothing is cached here, so each get() builds a new AuthManager with its own
 * Retrofit, OkHttp client and Cache object. Whether instances share the CompositeDisposable,
 * preferences or profile store depends only on what the supplied providers return.
 */
package app.data.remote;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.data.local.CacheStorage;

public final class AuthManagerFactory implements Provider<AuthManager> {
  /**
   * Providers are kept instead of values, so arguments are resolved each time get() runs, not when
   * the factory is built.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<CacheStorage> profileStoreProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Clearing this CompositeDisposable cancels every call the manager has pending.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public AuthManagerFactory(Provider<Application> applicationProvider,
                            Provider<GsonConverterFactory> gsonConverterFactoryProvider,
                            Provider<Context> contextProvider,
                            Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
                            Provider<EventBus> eventBusProvider,
                            Provider<SharedPreferences> preferencesProvider,
                            Provider<CacheStorage> profileStoreProvider, Provider<Gson> gsonProvider,
                            Provider<CompositeDisposable> disposablesProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.contextProvider = contextProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.preferencesProvider = preferencesProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.gsonProvider = gsonProvider;
    this.disposablesProvider = disposablesProvider;
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static AuthManagerFactory create(Provider<Application> applicationProvider,
                                          Provider<GsonConverterFactory> gsonConverterFactoryProvider,
                                          Provider<Context> contextProvider,
                                          Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
                                          Provider<EventBus> eventBusProvider,
                                          Provider<SharedPreferences> preferencesProvider,
                                          Provider<CacheStorage> profileStoreProvider,
                                          Provider<Gson> gsonProvider,
                                          Provider<CompositeDisposable> disposablesProvider) {
    return new AuthManagerFactory(applicationProvider, gsonConverterFactoryProvider, contextProvider, callAdapterFactoryProvider, eventBusProvider, preferencesProvider, profileStoreProvider, gsonProvider, disposablesProvider);
  }

  public static AuthManager newInstance(Application application,
                                        GsonConverterFactory gsonConverterFactory, Context context,
                                        RxJava3CallAdapterFactory rxAdapter, EventBus eventBus, SharedPreferences preferences,
                                        CacheStorage profileStore, Gson gson, CompositeDisposable disposables) {
    return new AuthManager(application, gsonConverterFactory, context, rxAdapter, eventBus, preferences, profileStore, gson, disposables);
  }

  @Override
  public AuthManager get() {
    // Order must match newInstance. Application is itself a Context, so swapping the first and
    // third arguments would still compile.
    return newInstance(applicationProvider.get(), gsonConverterFactoryProvider.get(), contextProvider.get(), callAdapterFactoryProvider.get(), eventBusProvider.get(), preferencesProvider.get(), profileStoreProvider.get(), gsonProvider.get(), disposablesProvider.get());
  }
}
