/*
 * Supplies TaskService: get() takes a Retrofit from retrofitProvider and hands it with the
 * ApiModule to the static provideTaskService, which throws NullPointerException if the module
 * returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import pt.iol.bigbrother.core.api.service.TaskService;

import retrofit2.Retrofit;

public final class TaskServiceFactory implements Provider<TaskService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TaskServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TaskService get() {
    // Nothing is held between calls, so each get() re-resolves Retrofit and relies on that
    // provider for reuse.
    return provideTaskService(module, retrofitProvider.get());
  }

  public static TaskServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new TaskServiceFactory(module, retrofitProvider);
  }

  public static TaskService provideTaskService(ApiModule instance, Retrofit retrofit) {
    return checkNotNullFromProvides(instance.provideTaskService(retrofit));
  }
}
