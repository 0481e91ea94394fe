/*
 * Static helper with no Provider: asks InputMethodModule for the InputMethodManager and throws
 * NullPointerException if the system service lookup returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodManagerFactory {
  public static InputMethodManager provideInputMethodManager(InputMethodModule instance, Context context) {
    return checkNotNullFromProvides(instance.provideInputMethodManager(context));
  }
}
