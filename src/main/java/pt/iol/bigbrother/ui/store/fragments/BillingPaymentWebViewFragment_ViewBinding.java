/*
 * Assigns the web_page WebView to BillingPaymentWebViewFragment.webPage, failing if that view is
 * missing. The binding keeps no target, and unbind does nothing.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class BillingPaymentWebViewFragment_ViewBinding implements Unbinder {

	public BillingPaymentWebViewFragment_ViewBinding(BillingPaymentWebViewFragment target, View view) {
		target.webPage = Utils.findRequiredViewAsType(view, R.id.web_page, "field 'webPage'", WebView.class);
	}

	@Override
	public void unbind() {}
}
