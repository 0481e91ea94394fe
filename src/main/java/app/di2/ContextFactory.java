/*
 * Provider of the application Context taken from an AppModule; get() and the static provideContext
 * share one path and throw NullPointerException if the module yields null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.content.Context;

import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  public final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    return checkNotNullFromProvides(instance.provideContext());
  }
}
