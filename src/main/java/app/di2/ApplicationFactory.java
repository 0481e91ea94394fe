/*
 * Provider of the Application held by an AppModule: get() and the static provideApplication both
 * ask the module and throw NullPointerException, through Dagger's checkNotNullFromProvides, if it
 * returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.app.Application;

import javax.inject.Provider;

public final class ApplicationFactory implements Provider<Application> {
  public final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    return checkNotNullFromProvides(instance.provideApplication());
  }
}
