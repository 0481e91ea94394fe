/*
 * Binds and unbinds the six views of the MBWay dialog layout for MBWayFragment. The constructor
 * resolves every id as a required, typed view, so a missing id or wrong widget class fails at bind
 * time with the quoted field name. unbind nulls the same fields and throws if called a second
 * time.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class MBWayFragment_ViewBinding implements Unbinder {
	public MBWayFragment target;

	public MBWayFragment_ViewBinding(MBWayFragment target, View source) {
		this.target = target;

		// Every lookup is required, since MBWayFragment's onCreateView sets typefaces and texts on
		// all six views without null checks.
		target.genericMessageTitle = Utils.findRequiredViewAsType(source, R.id.generic_message_title, "field 'genericMessageTitle'", TextView.class);
		target.genericMessageText = Utils.findRequiredViewAsType(source, R.id.generic_message_text, "field 'genericMessageText'", TextView.class);
		target.phoneNumberIndex = Utils.findRequiredViewAsType(source, R.id.phoneNumberIndex, "field 'phoneNumberIndex'", TextView.class);
		target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
		target.positiveButton = Utils.findRequiredViewAsType(source, R.id.genericDialogPositiveButton, "field 'positiveButton'", TextView.class);
		target.negativeButton = Utils.findRequiredViewAsType(source, R.id.genericDialogNegativeButton, "field 'negativeButton'", TextView.class);
	}

	@Override
	public void unbind() {
		MBWayFragment target = this.target;
		// A null target serves as the already-unbound marker.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.genericMessageTitle = null;
		target.genericMessageText = null;
		target.phoneNumberIndex = null;
		target.phoneNumber = null;
		target.positiveButton = null;
		target.negativeButton = null;
	}
}
