/*
 * Supplies StreamService as a Provider: get() pulls a Retrofit from retrofitProvider and passes
 * it, with the ApiModule, to the static provideStreamService, which turns a null module result
 * into a NullPointerException.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.StreamService;

import retrofit2.Retrofit;

public final class StreamServiceFactory implements Provider<StreamService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public StreamServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StreamService get() {
    // Retrofit is resolved afresh on each call; whether calls share a client rests with
    // retrofitProvider.
    return provideStreamService(module, retrofitProvider.get());
  }

  public static StreamServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new StreamServiceFactory(module, retrofitProvider);
  }

  public static StreamService provideStreamService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideStreamService(retrofit));
  }
}
