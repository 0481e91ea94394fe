/*
 * Supplies the Retrofit GsonConverterFactory: get() pulls a Gson from gsonProvider and passes it
 * to ApiModule through the static provideGsonConverterFactory, which throws NullPointerException
 * on a null result.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import com.google.gson.Gson;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterProvider implements Provider<GsonConverterFactory> {
  public final ApiModule module;

  public final Provider<Gson> gsonProvider;

  public GsonConverterProvider(ApiModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // Each call asks gsonProvider again and wraps that Gson in a new converter factory, so its
    // settings come only from that Gson.
    return provideGsonConverterFactory(module, gsonProvider.get());
  }

  public static GsonConverterProvider create(ApiModule module, Provider<Gson> gsonProvider) {
    return new GsonConverterProvider(module, gsonProvider);
  }

  public static GsonConverterFactory provideGsonConverterFactory(ApiModule instance, Gson gson) {
    return checkNotNullFromProvides(instance.provideGsonConverterFactory(gson));
  }
}
