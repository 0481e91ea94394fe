/*
 * Supplies GenericService as a Provider: get() draws a Retrofit from retrofitProvider and passes
 * it, with the ApiModule, to the static provideGenericService, which throws NullPointerException
 * when the module returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.GenericService;

import retrofit2.Retrofit;

public final class GenericServiceFactory implements Provider<GenericService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public GenericServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GenericService get() {
    // This class holds no instance, so each call re-resolves Retrofit and relies on that provider
    // for any reuse.
    return provideGenericService(module, retrofitProvider.get());
  }

  public static GenericServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new GenericServiceFactory(module, retrofitProvider);
  }

  public static GenericService provideGenericService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideGenericService(retrofit));
  }
}
