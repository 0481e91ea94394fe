/*
 * Binds the complete-profile fragment's views. The constructor looks up each view id in the
 * inflated root and stores the view, cast to its widget type, in the fragment's public fields;
 * unbind clears those fields again.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class AuthCompleteProfileFragment_ViewBinding implements Unbinder {

    public AuthCompleteProfileFragment target;

    public AuthCompleteProfileFragment_ViewBinding(AuthCompleteProfileFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the IllegalStateException raised when a view is
        // missing or has another type, so a layout lacking any of these ids fails at bind time.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.completeProfileBackButton, "field 'backButton'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.completeProfileTitle, "field 'title'", TextView.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.completeProfileUserImage, "field 'userImage'", ImageView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.completeProfileDescription, "field 'description'", TextView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.completeProfileUsername, "field 'username'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.completeProfileEmail, "field 'email'", EditText.class);
        // The name field reads the view with the registerName id, unlike the completeProfile ids
        // used by the other fields.
        target.name = Utils.findRequiredViewAsType(source, R.id.registerName, "field 'name'", EditText.class);
        target.updateButton = Utils.findRequiredViewAsType(source, R.id.completeProfileUpdateButton, "field 'updateButton'", TextView.class);
    }

    @Override
    public void unbind() {
        AuthCompleteProfileFragment target = this.target;
        // Clearing target before the fields makes a second unbind fail with this exception instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.title = null;
        target.userImage = null;
        target.description = null;
        target.username = null;
        target.email = null;
        target.updateButton = null;
        target.name = null;
    }
}
