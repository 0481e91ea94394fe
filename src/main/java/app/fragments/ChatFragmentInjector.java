/*
 * Static setters that each store one dependency in a field of ShowChooseChatFragment, with no
 * state, no validation and no required order; each call overwrites the field. The method names are
 * the same as in FragmentInjector, but the fields they fill differ. For example, setSessionManager
 * writes a SettingsRepository into the language field, so the assignment decides what changes.
 */
package app.fragments;

import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import app.data.remote.CommunityRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.ShowRepository;
import app.data.remote.AdReporter;
import app.errors.ErrorAction;

import pt.iol.bigbrother.ui.show.fragments.ShowChooseChatFragment;

@SuppressWarnings("ALL")
public final class ChatFragmentInjector {
  public static void setTracker(ShowChooseChatFragment target,
      CommunityRepository chatRepository) {
    target.chatRepository = chatRepository;
  }

  public static void setAppState(ShowChooseChatFragment target, ErrorAction errorHandler) {
    target.errorHandler = errorHandler;
  }

  public static void setEventBus(ShowChooseChatFragment target, EventBus eventBus) {
    target.eventBus = eventBus;
  }

  public static void setSessionManager(ShowChooseChatFragment target, SettingsRepository language) {
    target.language = language;
  }

  public static void setPreferences(ShowChooseChatFragment target, SharedPreferences prefs) {
    target.prefs = prefs;
  }

  public static void setConfigStore(ShowChooseChatFragment target, ShowRepository chatStore) {
    target.chatStore = chatStore;
  }

  public static void setUserStore(ShowChooseChatFragment target, AdReporter session) {
    target.session = session;
  }
}
