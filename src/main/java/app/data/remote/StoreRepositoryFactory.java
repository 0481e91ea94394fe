/*
 * Provides StoreRepository instances for dependency injection: each get() pulls the store service
 * and the error action from their providers and builds a new StoreRepository.
 */
package app.data.remote;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.StoreService;

import app.errors.ErrorAction;

public final class StoreRepositoryFactory implements Provider<StoreRepository> {
  public final Provider<StoreService> storeServiceProvider;

  public final Provider<ErrorAction> errorConsumerProvider;

  public StoreRepositoryFactory(
      Provider<StoreService> storeServiceProvider, Provider<ErrorAction> errorConsumerProvider) {
    this.storeServiceProvider = storeServiceProvider;
    this.errorConsumerProvider = errorConsumerProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same two providers.
   */
  public static StoreRepositoryFactory create(
      Provider<StoreService> storeServiceProvider, Provider<ErrorAction> errorConsumerProvider) {
    return new StoreRepositoryFactory(storeServiceProvider, errorConsumerProvider);
  }

  /**
   * Builds a StoreRepository from ready values, and get() delegates here.
   */
  public static StoreRepository newInstance(
      StoreService storeService, ErrorAction errorConsumer) {
    return new StoreRepository(storeService, errorConsumer);
  }

  @Override
  public StoreRepository get() {
    return newInstance(storeServiceProvider.get(), errorConsumerProvider.get());
  }
}
