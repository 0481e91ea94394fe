/*
 * Provider of the RxJava 3 call adapter factory that Retrofit needs for service methods returning
 * RxJava types. The static provideRxJava3CallAdapterFactory calls the ApiModule and throws
 * NullPointerException if it returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class RxJava3CallAdapterFactoryProvider implements Provider<RxJava3CallAdapterFactory> {
  public final ApiModule module;

  public RxJava3CallAdapterFactoryProvider(ApiModule module) {
    this.module = module;
  }

  @Override
  public RxJava3CallAdapterFactory get() {
    // ApiModule calls RxJava3CallAdapterFactory.create() each time, so every get() returns a new
    // factory.
    return provideRxJava3CallAdapterFactory(module);
  }

  public static RxJava3CallAdapterFactoryProvider create(ApiModule module) {
    return new RxJava3CallAdapterFactoryProvider(module);
  }

  public static RxJava3CallAdapterFactory provideRxJava3CallAdapterFactory(ApiModule instance) {
    return checkNotNullFromProvides(instance.provideRxJava3CallAdapterFactory());
  }
}
