/*
 * Provides StreamRepository instances for dependency injection: each get() takes the stream
 * service and the error action from their providers and builds a new StreamRepository.
 */
package app.data.remote;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.StreamService;

import app.errors.ErrorAction;

public final class StreamRepositoryFactory implements Provider<StreamRepository> {
  public final Provider<StreamService> streamServiceProvider;

  public final Provider<ErrorAction> errorConsumerProvider;

  public StreamRepositoryFactory(
      Provider<StreamService> streamServiceProvider, Provider<ErrorAction> errorConsumerProvider) {
    this.streamServiceProvider = streamServiceProvider;
    this.errorConsumerProvider = errorConsumerProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same two providers.
   */
  public static StreamRepositoryFactory create(
      Provider<StreamService> streamServiceProvider, Provider<ErrorAction> errorConsumerProvider) {
    return new StreamRepositoryFactory(streamServiceProvider, errorConsumerProvider);
  }

  /**
   * Builds a StreamRepository from ready values, and get() delegates here.
   */
  public static StreamRepository newInstance(
      StreamService streamService, ErrorAction errorConsumer) {
    return new StreamRepository(streamService, errorConsumer);
  }

  @Override
  public StreamRepository get() {
    return newInstance(streamServiceProvider.get(), errorConsumerProvider.get());
  }
}
