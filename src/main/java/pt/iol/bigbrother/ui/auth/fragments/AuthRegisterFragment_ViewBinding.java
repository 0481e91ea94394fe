/*
 * Connects each of AuthRegisterFragment's seven public view fields to its view in the inflated
 * layout, and later disconnects them. The constructor looks up each id in source and fails with an
 * exception naming the field if the view is missing or of the wrong type. unbind nulls the fields
 * and the target, so a repeated call fails at once.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class AuthRegisterFragment_ViewBinding implements Unbinder {
  public AuthRegisterFragment target;

  public AuthRegisterFragment_ViewBinding(AuthRegisterFragment target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.registerBackButton, "field 'backButton'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.registerTitle, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.registerName, "field 'name'", EditText.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.registerUsername, "field 'username'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.registerEmail, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.registerPassword, "field 'password'", EditText.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.registerButton, "field 'registerButton'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthRegisterFragment target = this.target;
    // Allows one unbind per binding; a second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.title = null;
    target.name = null;
    target.username = null;
    target.email = null;
    target.password = null;
    target.registerButton = null;
  }
}
