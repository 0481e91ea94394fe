/*
 * Supplies ApiClient instances for dependency injection. It holds one provider per ApiClient
 * constructor argument and, on each get(), asks every provider for a value and passes the values
 * in the same order to the ApiClient constructor. Nothing is cached here, so each get() builds a
 * new ApiClient, including its own Retrofit and HTTP client.
 */
package app.data.remote;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientFactory implements Provider<ApiClient> {
  public final Provider<Application> applicationProvider;

  public final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<Gson> gsonProvider;

  public ApiClientFactory(
      Provider<Application> applicationProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same six providers in the same order.
   */
  public static ApiClientFactory create(
      Provider<Application> applicationProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new ApiClientFactory(
        applicationProvider,
        gsonConverterFactoryProvider,
        callAdapterFactoryProvider,
        eventBusProvider,
        preferencesProvider,
        gsonProvider);
  }

  /**
   * Builds an ApiClient directly from ready values, without providers, and get() delegates here.
   */
  public static ApiClient newInstance(
      Application app,
      GsonConverterFactory gsonConverter,
      RxJava3CallAdapterFactory rxJavaCallAdapterFactory,
      EventBus eventBus,
      SharedPreferences preferences,
      Gson gson) {
    return new ApiClient(
        app, gsonConverter, rxJavaCallAdapterFactory, eventBus, preferences, gson);
  }

  /**
   * Provider order must match the ApiClient constructor: application, converter factory, call
   * adapter factory, event bus, preferences, Gson.
   */
  @Override
  public ApiClient get() {
    return newInstance(
        applicationProvider.get(),
        gsonConverterFactoryProvider.get(),
        callAdapterFactoryProvider.get(),
        eventBusProvider.get(),
        preferencesProvider.get(),
        gsonProvider.get());
  }
}
