/*
 * Supplies AuthHeaderInterceptor through ApiModule.provideSessionStore, built from
 * SharedPreferences and the Application. get() pulls both from their providers on every call. The
 * static provideSessionStore then passes them to the module and throws NullPointerException on a
 * null result.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.app.Application;
import android.content.SharedPreferences;

import javax.inject.Provider;

import app.network.AuthHeaderInterceptor;

public final class SessionStoreFactory implements Provider<AuthHeaderInterceptor> {
  public final ApiModule module;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<Application> applicationProvider;

  public SessionStoreFactory(ApiModule module, Provider<SharedPreferences> preferencesProvider, Provider<Application> applicationProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    // Preferences are resolved before the Application, matching the module method's parameters;
    // each call yields a new interceptor, so one client sees only the interceptor it was built
    // with.
    return provideSessionStore(module, preferencesProvider.get(), applicationProvider.get());
  }

  public static SessionStoreFactory create(ApiModule module, Provider<SharedPreferences> preferencesProvider, Provider<Application> applicationProvider) {
    return new SessionStoreFactory(module, preferencesProvider, applicationProvider);
  }

  public static AuthHeaderInterceptor provideSessionStore(ApiModule instance, SharedPreferences preferences, Application application) {
    return checkNotNullFromProvides(instance.provideSessionStore(preferences, application));
  }
}
