/*
 * Supplies PushService: get() fetches a Retrofit from retrofitProvider and gives it, with the
 * ApiModule, to the static providePushService, which throws NullPointerException if the module
 * returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.PushService;

import retrofit2.Retrofit;

public final class PushServiceFactory implements Provider<PushService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public PushServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushService get() {
    // Retrofit is fetched again on each call; this class keeps no instance, so reuse rests on
    // retrofitProvider.
    return providePushService(module, retrofitProvider.get());
  }

  public static PushServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new PushServiceFactory(module, retrofitProvider);
  }

  public static PushService providePushService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.providePushService(retrofit));
  }
}
