/*
 * Static setters, one for each service field of SettingsDialogFragment, each storing its argument
 * straight into the receiver's public field, with no null check or copy. The setters can be called
 * in any order, but the dialog dereferences eventBus from onStart onwards. So setEventBus has to
 * run before the dialog starts, and the other fields must be set before the code that reads them
 * runs.
 */
package app.base2;

import android.view.inputmethod.InputMethodManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.errors.ErrorAction;
import app.data.remote.AdReporter;
import app.data.remote.SettingsRepository;
import app.data.remote.StoreRepository;
import app.data.remote.TaskRepository;

import org.greenrobot.eventbus.EventBus;

public final class DialogFragmentInjector {

    public static void setDisposables(SettingsDialogFragment receiver, CompositeDisposable value) {
        receiver.disposables = value;
    }

    public static void setPresenter(SettingsDialogFragment receiver, ErrorAction value) {
        receiver.presenter = value;
    }

    public static void setEventBus(SettingsDialogFragment receiver, EventBus value) {
        receiver.eventBus = value;
    }

    public static void setSessionManager(SettingsDialogFragment receiver, SettingsRepository value) {
        receiver.sessionManager = value;
    }

    public static void setInputMethodManager(SettingsDialogFragment receiver, InputMethodManager value) {
        receiver.inputMethodManager = value;
    }

    public static void setPreferences(SettingsDialogFragment receiver, StoreRepository value) {
        receiver.preferences = value;
    }


    public static void setNavigator(SettingsDialogFragment receiver, TaskRepository value) {
        receiver.navigator = value;
    }

    public static void setConfigManager(SettingsDialogFragment receiver, AdReporter value) {
        receiver.configManager = value;
    }
}
