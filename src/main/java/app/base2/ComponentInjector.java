/*
 * Static setters that each copy one dependency into a field of a FeedFragment2 instance. The class
 * keeps no state of its own. Every method does a single assignment on the given target,
 * overwriting whatever the field held, with no null check and no required order among the calls.
 * Several setter names differ from both the field they fill and the parameter type, so the
 * assignment body, not the method name, tells which field changes.
 */
package app.base2;

import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.data.remote.ApiClient;
import app.data.remote.AuthManager;
import app.data.remote.CommunityRepository;
import app.data.remote.ContestantRepository;
import app.data.remote.FeedRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.ShowRepository;
import app.data.remote.StoreRepository;
import app.data.remote.StreamRepository;
import app.data.remote.TaskRepository;
import app.data.remote.AdReporter;
import app.errors.ErrorAction;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public final class ComponentInjector {
  /**
   * Fills the adRepository field with an AuthManager whatever the setter is called, so callers
   * must pick the setter by its target field.
   */
  public static void setTracker(FeedFragment2 target, AuthManager adRepository) {
    target.adRepository = adRepository;
  }

  public static void setAppState(FeedFragment2 target, CommunityRepository accountCache) {
    target.accountCache = accountCache;
  }

  /**
   * Replaces the fragment's CompositeDisposable reference outright; this setter does not dispose
   * or clear the one it replaces.
   */
  public static void setDisposables(FeedFragment2 target, CompositeDisposable disposables) {
    target.disposables = disposables;
  }

  public static void setSessionManager(FeedFragment2 target,
      ContestantRepository userRepository) {
    target.userRepository = userRepository;
  }

  public static void setStateStore(FeedFragment2 target, ErrorAction presenter) {
    target.presenter = presenter;
  }

  public static void setEventBus(FeedFragment2 target, EventBus eventBus) {
    target.eventBus = eventBus;
  }

  public static void setDataStore(FeedFragment2 target, FeedRepository voteRepository) {
    target.voteRepository = voteRepository;
  }

  public static void setRouter(FeedFragment2 target, SettingsRepository settingsProvider) {
    target.settingsProvider = settingsProvider;
  }

  public static void setGson(FeedFragment2 target, Gson gson) {
    target.gson = gson;
  }

  public static void setInputMethodManager(FeedFragment2 target,
      InputMethodManager inputMethodManager) {
    target.inputMethodManager = inputMethodManager;
  }

  /**
   * Writes an ApiClient into the field named dialogManager, a name the method name does not match.
   */
  public static void setNavigator(FeedFragment2 target, ApiClient dialogManager) {
    target.dialogManager = dialogManager;
  }

  public static void setPreferences(FeedFragment2 target, SharedPreferences preferences) {
    target.preferences = preferences;
  }

  public static void setConfigStore(FeedFragment2 target, ShowRepository paymentRepository) {
    target.paymentRepository = paymentRepository;
  }

  public static void setMediaStore(FeedFragment2 target, StoreRepository videoRepository) {
    target.videoRepository = videoRepository;
  }

  public static void setRepository(FeedFragment2 target, StreamRepository streamService) {
    target.streamService = streamService;
  }

  public static void setUserStore(FeedFragment2 target, TaskRepository navigationManager) {
    target.navigationManager = navigationManager;
  }

  /**
   * Stores an AdReporter in profileManager; again the field, not the method name, decides what
   * changes.
   */
  public static void setSettings(FeedFragment2 target, AdReporter profileManager) {
    target.profileManager = profileManager;
  }
}
