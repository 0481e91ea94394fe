/*
 * Supplies StoreService: get() obtains a Retrofit from retrofitProvider and forwards it, with the
 * ApiModule, to the static provideStoreService, which throws NullPointerException if the module
 * returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.StoreService;

import retrofit2.Retrofit;

public final class StoreServiceFactory implements Provider<StoreService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public StoreServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreService get() {
    // Every call asks retrofitProvider again; this class caches nothing, so sharing one Retrofit
    // depends on that provider.
    return provideStoreService(module, retrofitProvider.get());
  }

  public static StoreServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new StoreServiceFactory(module, retrofitProvider);
  }

  public static StoreService provideStoreService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideStoreService(retrofit));
  }
}
