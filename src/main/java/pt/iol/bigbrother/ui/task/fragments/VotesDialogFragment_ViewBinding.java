/*
 * Connects VotesDialogFragment's four text view fields to views in the inflated layout and clears
 * them again on unbind. unbind may run only once per binding.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class VotesDialogFragment_ViewBinding implements Unbinder {
    public VotesDialogFragment target;

    public VotesDialogFragment_ViewBinding(VotesDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a TextView, so all four ids
        // must exist in the layout.
        target.genericMessageTitle = Utils.findRequiredViewAsType(source, R.id.generic_message_title, "field 'genericMessageTitle'", TextView.class);
        target.genericMessageDesc = Utils.findRequiredViewAsType(source, R.id.generic_message_desc, "field 'genericMessageDesc'", TextView.class);
        target.okButton = Utils.findRequiredViewAsType(source, R.id.generic_button_ok, "field 'okButton'", TextView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.generic_button_cancel, "field 'cancelButton'", TextView.class);
    }

    @Override
    public void unbind() {
        VotesDialogFragment target = this.target;
        // Rejects a second unbind. target is cleared first, so the fields are nulled only on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.genericMessageTitle = null;
        target.genericMessageDesc = null;
        target.okButton = null;
        target.cancelButton = null;
    }
}
