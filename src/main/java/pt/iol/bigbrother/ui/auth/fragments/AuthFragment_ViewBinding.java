/*
 * Assigns AuthFragment's view fields from an inflated layout and releases them again.
 * ButterKnife.bind in onCreateView reaches this class by its name. The constructor resolves each
 * id with Utils.findRequiredViewAsType, which checks that the view is present and of the right
 * type. unbind then clears the target and every field.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class AuthFragment_ViewBinding implements Unbinder {
    /**
     * Holds a value from construction until unbind, which sets it to null first.
     */
    public AuthFragment target;

    /**
     * Each lookup throws if the view is missing or of the wrong type. The description string, such
     * as "field 'googleButton'", names the field in that error.
     */
    public AuthFragment_ViewBinding(AuthFragment authFragment, View view) {
        this.target = authFragment;
        authFragment.googleButton = Utils.findRequiredViewAsType(view, R.id.authGoogleButton, "field 'googleButton'", ConstraintLayout.class);
        authFragment.googleButtonText = Utils.findRequiredViewAsType(view, R.id.authGoogleButtonText, "field 'googleButtonText'", TextView.class);
        authFragment.facebookButton = Utils.findRequiredViewAsType(view, R.id.authFacebookButton, "field 'facebookButton'", ConstraintLayout.class);
        authFragment.facebookButtonText = Utils.findRequiredViewAsType(view, R.id.authFacebookButtonText, "field 'facebookButtonText'", TextView.class);
        authFragment.registerButton = Utils.findRequiredViewAsType(view, R.id.authRegisterButton, "field 'registerButton'", ConstraintLayout.class);
        authFragment.registerButtonText = Utils.findRequiredViewAsType(view, R.id.authRegisterButtonText, "field 'registerButtonText'", TextView.class);
        authFragment.loginText = Utils.findRequiredViewAsType(view, R.id.authLoginText, "field 'loginText'", TextView.class);
        authFragment.loginButton = Utils.findRequiredViewAsType(view, R.id.authLoginButton, "field 'loginButton'", TextView.class);
        authFragment.videoSurface = Utils.findRequiredViewAsType(view, R.id.videoSurface, "field 'videoSurface'", VideoView.class);
    }

    // Clears the views bound in the constructor.
    @Override
    public void unbind() {
        AuthFragment authFragment = target;
        // A second unbind finds the target already null and returns, so repeated calls do nothing.
        if (authFragment == null) {
            return;
        }
        target = null;
        // After this, the bound fields read by the fragment's bus handlers are null.
        authFragment.googleButton = null;
        authFragment.googleButtonText = null;
        authFragment.facebookButton = null;
        authFragment.facebookButtonText = null;
        authFragment.registerButton = null;
        authFragment.registerButtonText = null;
        authFragment.loginText = null;
        authFragment.loginButton = null;
        authFragment.videoSurface = null;
    }
}
