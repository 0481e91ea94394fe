/*
 * Looks up the platform InputMethodManager from the given Context; the cast matches the type
 * INPUT_METHOD_SERVICE maps to.
 */
package app.di2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputMethodModule {

    public InputMethodManager provideInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
