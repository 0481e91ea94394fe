/*
 * Provider of Gson over an ApiModule; get() and the static provideGson both throw
 * NullPointerException if the module returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class GsonFactory implements Provider<Gson> {
  public final ApiModule module;

  public GsonFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static GsonFactory create(ApiModule module) {
    return new GsonFactory(module);
  }

  public static Gson provideGson(ApiModule instance) {
    return checkNotNullFromProvides(instance.provideGson());
  }
}
