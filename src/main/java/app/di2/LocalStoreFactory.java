/*
 * Supplies CacheStorage from a LocalStoreModule: get() takes a Context from contextProvider and
 * passes it to the static provideLocalStore, which calls the module and throws
 * NullPointerException if it returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.content.Context;

import javax.inject.Provider;

import app.data.local.CacheStorage;

public final class LocalStoreFactory implements Provider<CacheStorage> {
  public final LocalStoreModule module;

  public final Provider<Context> contextProvider;

  public LocalStoreFactory(LocalStoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheStorage get() {
    // Each call resolves the Context again and, since the module builds a new CacheStorage each
    // time, returns a new store.
    return provideLocalStore(module, contextProvider.get());
  }

  public static LocalStoreFactory create(LocalStoreModule module, Provider<Context> contextProvider) {
    return new LocalStoreFactory(module, contextProvider);
  }

  public static CacheStorage provideLocalStore(LocalStoreModule instance, Context context) {
    return checkNotNullFromProvides(instance.provideLocalStore(context));
  }
}
