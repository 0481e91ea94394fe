/*
 * Supplies UserService as a Provider: get() fetches a Retrofit from retrofitProvider and gives it,
 * with the ApiModule, to the static provideUserService, which throws NullPointerException on a
 * null module result.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.UserService;

import retrofit2.Retrofit;

public final class UserServiceFactory implements Provider<UserService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public UserServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // This class caches nothing, so each call asks retrofitProvider again, and that provider alone
    // decides whether one Retrofit is shared.
    return provideUserService(module, retrofitProvider.get());
  }

  public static UserServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new UserServiceFactory(module, retrofitProvider);
  }

  public static UserService provideUserService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideUserService(retrofit));
  }
}
