/*
 * Connects the terms dialog fragment's fields to the views of its inflated layout, and later
 * releases them. The constructor finds two checkboxes and six text views by id in the source view
 * and assigns each one to the fragment. unbind reverses this, so it must come after the
 * constructor and may run only once.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class AuthTermsDialogFragment_ViewBinding implements Unbinder {
    public AuthTermsDialogFragment target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, and
     * the quoted field name labels that error. Lookups run in order, so a failure leaves the
     * fields assigned before it in place.
     */
    public AuthTermsDialogFragment_ViewBinding(AuthTermsDialogFragment target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.termsDialogTitle, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.termsDialogDescription, "field 'description'", TextView.class);
        target.negativeButton = Utils.findRequiredViewAsType(source, R.id.termsDialogNegativeButton, "field 'negativeButton'", TextView.class);
        target.positiveButton = Utils.findRequiredViewAsType(source, R.id.termsDialogPositiveButton, "field 'positiveButton'", TextView.class);
        target.requiredCheckbox = Utils.findRequiredViewAsType(source, R.id.termsDialogRequiredCheckbox, "field 'requiredCheckbox'", CheckBox.class);
        target.optionalCheckbox = Utils.findRequiredViewAsType(source, R.id.termsDialogOptionalCheckbox, "field 'optionalCheckbox'", CheckBox.class);
        target.requiredCheckboxText = Utils.findRequiredViewAsType(source, R.id.termsDialogRequiredCheckboxText, "field 'requiredCheckboxText'", TextView.class);
        target.optionalCheckboxText = Utils.findRequiredViewAsType(source, R.id.termsDialogOptionalCheckboxText, "field 'optionalCheckboxText'", TextView.class);
    }

    @Override
    public void unbind() {
        // this.target is read and then cleared before any field is touched, so a second unbind
        // call hits the null check and throws. The fragment then holds none of the eight views.
        AuthTermsDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.negativeButton = null;
        target.positiveButton = null;
        target.requiredCheckbox = null;
        target.optionalCheckbox = null;
        target.requiredCheckboxText = null;
        target.optionalCheckboxText = null;
    }
}
