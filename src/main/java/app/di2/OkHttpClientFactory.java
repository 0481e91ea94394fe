/*
 * Supplies OkHttpClient from a NetworkModule plus Providers of the Application and of
 * AuthHeaderInterceptor. get() resolves both inputs on each call and sends them through the static
 * provideOkHttpClient, which throws NullPointerException if the module returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.app.Application;

import javax.inject.Provider;

import app.network.AuthHeaderInterceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Provider<OkHttpClient> {
  public final NetworkModule module;

  public final Provider<Application> applicationProvider;

  public final Provider<AuthHeaderInterceptor> interceptorProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Application> applicationProvider, Provider<AuthHeaderInterceptor> interceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every call builds a whole new client through NetworkModule, so callers wanting one shared
    // connection pool and cache must keep the result rather than call get() again.
    return provideOkHttpClient(module, applicationProvider.get(), interceptorProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, Provider<Application> applicationProvider, Provider<AuthHeaderInterceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, applicationProvider, interceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Application application, AuthHeaderInterceptor authHeaderInterceptor) {
    return checkNotNullFromProvides(instance.provideOkHttpClient(application, authHeaderInterceptor));
  }
}
