/*
 * Looks up the five views of the delete-account dialog by id and assigns them to its fields, with
 * both buttons typed as TextView and the confirmation field as EditText; findRequiredViewAsType
 * throws when a view is missing or has another type. unbind clears the target first, so a second
 * call throws IllegalStateException, and then nulls every field.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ProfileDeleteAccountDialogFragment_ViewBinding implements Unbinder {
  public ProfileDeleteAccountDialogFragment target;

  public ProfileDeleteAccountDialogFragment_ViewBinding(ProfileDeleteAccountDialogFragment target,
      View source) {
    this.target = target;

    // The quoted field name only feeds the error message when the lookup fails.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.deleteAccountTitle, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.deleteAccountDescription, "field 'descriptionView'", TextView.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.deleteAccountNegativeButton, "field 'negativeButton'", TextView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, R.id.deleteAccountPositiveButton, "field 'positiveButton'", TextView.class);
    target.confirmEditText = Utils.findRequiredViewAsType(source, R.id.deleteAccountConfirmEditText, "field 'confirmEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    ProfileDeleteAccountDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.negativeButton = null;
    target.positiveButton = null;
    target.confirmEditText = null;
  }
}
