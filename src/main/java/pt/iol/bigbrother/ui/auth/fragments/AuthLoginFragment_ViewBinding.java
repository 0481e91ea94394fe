/*
 * Connects each of AuthLoginFragment's seven public view fields to its view in the inflated
 * layout, and later disconnects them. The constructor looks up each id in source and fails with an
 * exception naming the field if the view is missing or of the wrong type. unbind nulls the fields
 * and the target, so calling it a second time fails at once.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class AuthLoginFragment_ViewBinding implements Unbinder {
  public AuthLoginFragment target;

  public AuthLoginFragment_ViewBinding(AuthLoginFragment target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.loginBackButton, "field 'backButton'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.loginTitle, "field 'title'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.loginEmail, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.loginPassword, "field 'password'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", TextView.class);
    target.loginForgotText = Utils.findRequiredViewAsType(source, R.id.loginForgotText, "field 'loginForgotText'", TextView.class);
    target.loginForgotButton = Utils.findRequiredViewAsType(source, R.id.loginForgotButton, "field 'loginForgotButton'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthLoginFragment target = this.target;
    // Allows one unbind per binding. The fragment clears its unbinder reference after the first
    // call, so it never reaches this throw itself.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.title = null;
    target.email = null;
    target.password = null;
    target.loginButton = null;
    target.loginForgotText = null;
    target.loginForgotButton = null;
  }
}
