/*
 * Static setters that fill AppBaseFragment's public dependency fields one assignment at a time,
 * overwriting any earlier value and checking nothing. Here each setter name matches the field it
 * writes. They cover every dependency field except disposables, which AppBaseFragment creates
 * itself. They never touch firebaseAnalytics or the typefaces, which onCreate builds after
 * injection. onPause, onResume and pushFragmentWithOptions dereference eventBus or
 * inputMethodManager, so those setters must run before the fragment resumes.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import app.data.remote.ApiClient;
import app.data.remote.CommunityRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.ShowRepository;
import app.data.remote.StoreRepository;
import app.data.remote.TaskRepository;
import app.data.remote.AdReporter;
import app.errors.ErrorAction;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public final class FragmentInjector {
  public static void setTracker(AppBaseFragment target, CommunityRepository tracker) {
    target.tracker = tracker;
  }

  public static void setAppState(AppBaseFragment target, ErrorAction appState) {
    target.appState = appState;
  }

  /**
   * eventBus drives registration in onResume and onPause and the posting in
   * pushFragmentWithOptions; if it is left null, those calls throw.
   */
  public static void setEventBus(AppBaseFragment target, EventBus eventBus) {
    target.eventBus = eventBus;
  }

  public static void setSessionManager(AppBaseFragment target, SettingsRepository sessionManager) {
    target.sessionManager = sessionManager;
  }

  public static void setGson(AppBaseFragment target, Gson gson) {
    target.gson = gson;
  }

  public static void setInputMethodManager(AppBaseFragment target,
      InputMethodManager inputMethodManager) {
    target.inputMethodManager = inputMethodManager;
  }

  public static void setNavigator(AppBaseFragment target, ApiClient navigator) {
    target.navigator = navigator;
  }

  public static void setPreferences(AppBaseFragment target, SharedPreferences preferences) {
    target.preferences = preferences;
  }

  public static void setConfigStore(AppBaseFragment target, ShowRepository configStore) {
    target.configStore = configStore;
  }

  public static void setMediaStore(AppBaseFragment target, StoreRepository mediaStore) {
    target.mediaStore = mediaStore;
  }

  public static void setRepository(AppBaseFragment target, TaskRepository repository) {
    target.repository = repository;
  }

  public static void setUserStore(AppBaseFragment target, AdReporter userStore) {
    target.userStore = userStore;
  }
}
