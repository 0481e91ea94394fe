/*
 * Connects the generic dialog fragment's fields to the views of its inflated layout, and later
 * releases them. The constructor finds one ConstraintLayout, six text views and a progress bar by
 * id in the source view and assigns each one to the fragment. unbind reverses this and may run
 * only once.
 */
package pt.iol.bigbrother.ui.base.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class GenericDialogFragment_ViewBinding implements Unbinder {
    public GenericDialogFragment target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, and
     * the quoted field name labels that error. Lookups run in order, so a failure leaves earlier
     * fields assigned.
     */
    public GenericDialogFragment_ViewBinding(GenericDialogFragment target, View source) {
        this.target = target;

        target.dialogItem = Utils.findRequiredViewAsType(source, R.id.dialogItem, "field 'dialogItem'", ConstraintLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.genericDialogTitle, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.genericDialogDescription, "field 'descriptionView'", TextView.class);
        target.genericEditText = Utils.findRequiredViewAsType(source, R.id.genericDialogEditText, "field 'genericEditText'", TextView.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.genericDialogPasswordEditText, "field 'passwordEditText'", TextView.class);
        target.positiveButton = Utils.findRequiredViewAsType(source, R.id.genericDialogPositiveButton, "field 'positiveButton'", TextView.class);
        target.negativeButton = Utils.findRequiredViewAsType(source, R.id.genericDialogNegativeButton, "field 'negativeButton'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.genericDialogProgressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before the fields makes a second unbind call throw at the null
        // check. Afterwards the fragment holds none of the eight views.
        GenericDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogItem = null;
        target.titleView = null;
        target.descriptionView = null;
        target.genericEditText = null;
        target.passwordEditText = null;
        target.positiveButton = null;
        target.negativeButton = null;
        target.progressBar = null;
    }
}
