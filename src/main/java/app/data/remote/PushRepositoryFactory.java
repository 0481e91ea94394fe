/*
 * Provides PushRepository instances for dependency injection by holding one provider per
 * constructor argument. Each get() pulls a value from every provider and builds a new
 * PushRepository, so whether repositories share one CompositeDisposable depends on what
 * disposablesProvider returns.
 */
package app.data.remote;

import android.content.SharedPreferences;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.PushService;

import app.errors.ErrorAction;

public final class PushRepositoryFactory implements Provider<PushRepository> {
  public final Provider<PushService> pushServiceProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<ErrorAction> errorConsumerProvider;

  public final Provider<CompositeDisposable> disposablesProvider;

  public PushRepositoryFactory(
      Provider<PushService> pushServiceProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ErrorAction> errorConsumerProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    this.pushServiceProvider = pushServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.errorConsumerProvider = errorConsumerProvider;
    this.disposablesProvider = disposablesProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same four providers in the same order.
   */
  public static PushRepositoryFactory create(
      Provider<PushService> pushServiceProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ErrorAction> errorConsumerProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    return new PushRepositoryFactory(
        pushServiceProvider,
        preferencesProvider,
        errorConsumerProvider,
        disposablesProvider);
  }

  /**
   * Builds a PushRepository from ready values in the order service, preferences, error action,
   * disposables.
   */
  public static PushRepository newInstance(
      PushService pushService,
      SharedPreferences preferences,
      ErrorAction errorConsumer,
      CompositeDisposable disposables) {
    return new PushRepository(pushService, preferences, errorConsumer, disposables);
  }

  /**
   * Calls each provider once per get() and passes the values to newInstance in constructor order.
   */
  @Override
  public PushRepository get() {
    return newInstance(
        pushServiceProvider.get(),
        preferencesProvider.get(),
        errorConsumerProvider.get(),
        disposablesProvider.get());
  }
}
