/*
 * Connects TasksSMSDialogFragment's four text view fields to views in the inflated layout and
 * clears them again on unbind. unbind may run only once per binding.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksSMSDialogFragment_ViewBinding implements Unbinder {
    public TasksSMSDialogFragment target;

    public TasksSMSDialogFragment_ViewBinding(TasksSMSDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a TextView. genericOk must
        // exist in the layout even when the dialog later hides it.
        target.genericMessageTitle = Utils.findRequiredViewAsType(source, R.id.generic_message_title, "field 'genericMessageTitle'", TextView.class);
        target.genericMessageSelected = Utils.findRequiredViewAsType(source, R.id.generic_message_selected, "field 'genericMessageSelected'", TextView.class);
        target.genericCancel = Utils.findRequiredViewAsType(source, R.id.generic_cancel, "field 'genericCancel'", TextView.class);
        target.genericOk = Utils.findRequiredViewAsType(source, R.id.generic_ok, "field 'genericOk'", TextView.class);
    }

    @Override
    public void unbind() {
        TasksSMSDialogFragment target = this.target;
        // Guards against a repeated unbind. target is nulled before the fields, so the next call
        // trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.genericMessageTitle = null;
        target.genericMessageSelected = null;
        target.genericCancel = null;
        target.genericOk = null;
    }
}
