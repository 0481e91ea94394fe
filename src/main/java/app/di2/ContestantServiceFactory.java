/*
 * Supplies ContestantService: get() pulls a Retrofit from retrofitProvider and hands it with the
 * ApiModule to the static provideContestantService, which turns a null module result into a
 * NullPointerException.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.ContestantService;

import retrofit2.Retrofit;

public final class ContestantServiceFactory implements Provider<ContestantService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ContestantServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContestantService get() {
    // No caching in this class; a repeated get() fetches Retrofit again, so sharing one client
    // depends on the provider passed in.
    return provideContestantService(module, retrofitProvider.get());
  }

  public static ContestantServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ContestantServiceFactory(module, retrofitProvider);
  }

  public static ContestantService provideContestantService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideContestantService(retrofit));
  }
}
