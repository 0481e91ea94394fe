/*
 * Provides TaskRepository instances for dependency injection, holding one provider per constructor
 * argument. Each get() asks every provider for a value and builds a new TaskRepository. The
 * argument order is service, cache, Gson, error action, event bus, disposables, with Gson before
 * the error action, the reverse of ShowRepositoryFactory.
 */
package app.data.remote;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.core.api.service.TaskService;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;

public final class TaskRepositoryFactory implements Provider<TaskRepository> {
  public final Provider<TaskService> taskServiceProvider;

  public final Provider<CacheStorage> cacheProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<ErrorAction> errorConsumerProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<CompositeDisposable> disposablesProvider;

  public TaskRepositoryFactory(
      Provider<TaskService> taskServiceProvider,
      Provider<CacheStorage> cacheProvider,
      Provider<Gson> gsonProvider,
      Provider<ErrorAction> errorConsumerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.errorConsumerProvider = errorConsumerProvider;
    this.eventBusProvider = eventBusProvider;
    this.disposablesProvider = disposablesProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same six providers in the same order.
   */
  public static TaskRepositoryFactory create(
      Provider<TaskService> taskServiceProvider,
      Provider<CacheStorage> cacheProvider,
      Provider<Gson> gsonProvider,
      Provider<ErrorAction> errorConsumerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    return new TaskRepositoryFactory(
        taskServiceProvider,
        cacheProvider,
        gsonProvider,
        errorConsumerProvider,
        eventBusProvider,
        disposablesProvider);
  }

  /**
   * Builds a TaskRepository from ready values, and the pollService parameter is the TaskService
   * stored as taskService.
   */
  public static TaskRepository newInstance(
      TaskService pollService,
      CacheStorage caches,
      Gson gson,
      ErrorAction errorConsumer,
      EventBus eventBus,
      CompositeDisposable disposables) {
    return new TaskRepository(pollService, caches, gson, errorConsumer, eventBus, disposables);
  }

  /**
   * Each call creates a new TaskRepository from the providers' values in constructor order.
   */
  @Override
  public TaskRepository get() {
    return newInstance(
        taskServiceProvider.get(),
        cacheProvider.get(),
        gsonProvider.get(),
        errorConsumerProvider.get(),
        eventBusProvider.get(),
        disposablesProvider.get());
  }
}
