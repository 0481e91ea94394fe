/*
 * Connects the four views of the payment-method dialog layout to PaymentMethodFragment and clears
 * them again. All lookups are required and typed, so a missing id or mismatched widget class fails
 * when binding. unbind nulls the same fields and rejects a second call.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class PaymentMethodFragment_ViewBinding implements Unbinder {
	public PaymentMethodFragment target;

	public PaymentMethodFragment_ViewBinding(PaymentMethodFragment target, View source) {
		this.target = target;

		target.genericMessageTitle = Utils.findRequiredViewAsType(source, R.id.generic_message_title, "field 'genericMessageTitle'", TextView.class);
		target.genericMessageText = Utils.findRequiredViewAsType(source, R.id.generic_message_text, "field 'genericMessageText'", TextView.class);
		target.optionGooglePlay = Utils.findRequiredViewAsType(source, R.id.option_google_play, "field 'optionGooglePlay'", TextView.class);
		target.optionMBWay = Utils.findRequiredViewAsType(source, R.id.option_mbway, "field 'optionMBWay'", TextView.class);
	}

	@Override
	public void unbind() {
		PaymentMethodFragment target = this.target;
		// Because target is nulled on the first call, a repeated unbind throws here instead of
		// clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.genericMessageTitle = null;
		target.genericMessageText = null;
		target.optionGooglePlay = null;
		target.optionMBWay = null;
	}
}
