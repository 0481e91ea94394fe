/*
 * Supplies FeedService: get() obtains a Retrofit from retrofitProvider and forwards it with the
 * ApiModule to the static provideFeedService, which throws NullPointerException if the module
 * gives null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.FeedService;

import retrofit2.Retrofit;

public final class FeedServiceFactory implements Provider<FeedService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public FeedServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedService get() {
    // Retrofit is requested anew on every call; whether it is one shared instance is up to
    // retrofitProvider.
    return provideFeedService(module, retrofitProvider.get());
  }

  public static FeedServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new FeedServiceFactory(module, retrofitProvider);
  }

  public static FeedService provideFeedService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideFeedService(retrofit));
  }
}
