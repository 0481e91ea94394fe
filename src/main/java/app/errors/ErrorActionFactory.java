/*
 * Builds a new ErrorAction on each get(). The constructor receives AuthManager, SharedPreferences
 * and EventBus from their providers, and Gson is then set on the field through
 * ErrorActionMembersInjector. newInstance alone leaves gson null, so both steps are needed before
 * accept parses any HTTP error body.
 */
package app.errors;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import app.data.remote.AuthManager;

public final class ErrorActionFactory implements Provider<ErrorAction> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Gson> gsonProvider;

  public ErrorActionFactory(Provider<AuthManager> authManagerProvider,
                            Provider<SharedPreferences> preferencesProvider, Provider<EventBus> eventBusProvider,
                            Provider<Gson> gsonProvider) {
    this.authManagerProvider = authManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.gsonProvider = gsonProvider;
  }

  public static ErrorActionFactory create(Provider<AuthManager> authManagerProvider,
                                          Provider<SharedPreferences> preferencesProvider, Provider<EventBus> eventBusProvider,
                                          Provider<Gson> gsonProvider) {
    return new ErrorActionFactory(authManagerProvider, preferencesProvider, eventBusProvider, gsonProvider);
  }

  public static ErrorAction newInstance(AuthManager authManager, SharedPreferences preferences,
                                        EventBus eventBus) {
    return new ErrorAction(authManager, preferences, eventBus);
  }

  @Override
  public ErrorAction get() {
    // Constructor first, field second: gson can only be set once the instance exists.
    ErrorAction instance = newInstance(authManagerProvider.get(), preferencesProvider.get(), eventBusProvider.get());
    ErrorActionMembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }
}
