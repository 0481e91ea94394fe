/*
 * Supplies ShowService as a Provider: get() draws a Retrofit from retrofitProvider and hands it,
 * with the ApiModule, to the static provideShowService, which throws NullPointerException for a
 * null module result.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.ShowService;

import retrofit2.Retrofit;

public final class ShowServiceFactory implements Provider<ShowService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ShowServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShowService get() {
    // No instance is stored, so each call asks retrofitProvider again and relies on it for any
    // reuse.
    return provideShowService(module, retrofitProvider.get());
  }

  public static ShowServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ShowServiceFactory(module, retrofitProvider);
  }

  public static ShowService provideShowService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideShowService(retrofit));
  }
}
