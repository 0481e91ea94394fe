/*
 * Supplies Retrofit by joining three Providers: the OkHttpClient, the Gson converter factory and
 * the RxJava 3 call adapter factory. get() resolves all three on each call, in that order, and
 * passes them with the ApiModule to the static provideRetrofit. That method builds the client and
 * throws NullPointerException if the module returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Provider<Retrofit> {
  public final ApiModule module;

  /**
   * Its client carries the interceptors, cache and timeouts every service call uses.
   */
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public final Provider<RxJava3CallAdapterFactory> rxCallAdapterFactoryProvider;

  public RetrofitFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava3CallAdapterFactory> rxCallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.rxCallAdapterFactoryProvider = rxCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so a new OkHttpClient is built before the converter
    // and adapter. Nothing is cached, so each call yields a new Retrofit unless these providers
    // reuse their objects.
    return provideRetrofit(module, okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), rxCallAdapterFactoryProvider.get());
  }

  public static RetrofitFactory create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava3CallAdapterFactory> rxCallAdapterFactoryProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider, rxCallAdapterFactoryProvider);
  }

  public static Retrofit provideRetrofit(ApiModule instance, OkHttpClient client,
      GsonConverterFactory converterFactory,
      RxJava3CallAdapterFactory callAdapterFactory) {
    return checkNotNullFromProvides(instance.provideRetrofit(client, converterFactory, callAdapterFactory));
  }
}
