/*
 * Supplies CommunityService as a javax.inject.Provider: get() takes a Retrofit from
 * retrofitProvider and passes it, with the ApiModule, to the static provideCommunityService, which
 * throws NullPointerException if the module returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.CommunityService;

import retrofit2.Retrofit;

public final class CommunityServiceFactory implements Provider<CommunityService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public CommunityServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommunityService get() {
    // Nothing is cached here; every call asks retrofitProvider again, so reuse of one Retrofit
    // depends on that provider.
    return provideCommunityService(module, retrofitProvider.get());
  }

  public static CommunityServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new CommunityServiceFactory(module, retrofitProvider);
  }

  public static CommunityService provideCommunityService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideCommunityService(retrofit));
  }
}
