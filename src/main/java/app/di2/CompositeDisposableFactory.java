/*
 * Provider of CompositeDisposable over an AppModule; the static provideCompositeDisposable throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class CompositeDisposableFactory implements Provider<CompositeDisposable> {
  public final AppModule module;

  public CompositeDisposableFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    // AppModule makes a new container on every call, so each get() returns a distinct
    // CompositeDisposable that its caller must dispose.
    return provideCompositeDisposable(module);
  }

  public static CompositeDisposableFactory create(AppModule module) {
    return new CompositeDisposableFactory(module);
  }

  public static CompositeDisposable provideCompositeDisposable(AppModule instance) {
    return checkNotNullFromProvides(instance.provideCompositeDisposable());
  }
}
