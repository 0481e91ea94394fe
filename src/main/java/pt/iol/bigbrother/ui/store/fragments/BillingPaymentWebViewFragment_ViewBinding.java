package pt.iol.bigbrother.ui.store.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import d.b.a_2;

import pt.iol.bigbrother.R;

public class BillingPaymentWebViewFragment_ViewBinding implements Unbinder {

	public BillingPaymentWebViewFragment_ViewBinding(BillingPaymentWebViewFragment target, View view) {
		target.webPage = a_2.c(view, R.id.web_page, "field 'webPage'", WebView.class);
	}
}
