/*
 * Provider of EventBus over an AppModule; the static provideEventBus throws NullPointerException
 * on a null module result.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EventBusFactory implements Provider<EventBus> {
  public final AppModule module;

  public EventBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // AppModule builds a new bus per call, so two get() calls give buses that do not see each
    // other's events.
    return provideEventBus(module);
  }

  public static EventBusFactory create(AppModule module) {
    return new EventBusFactory(module);
  }

  public static EventBus provideEventBus(AppModule instance) {
    return checkNotNullFromProvides(instance.provideEventBus());
  }
}
