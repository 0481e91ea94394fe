/*
 * Sets the fragment's WebView field from the inflated layout during ButterKnife.bind; the lookup
 * is required, so a layout without that view fails at bind time.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class DCBWebViewFragment_ViewBinding
  implements Unbinder
{
  public DCBWebViewFragment_ViewBinding(DCBWebViewFragment fragment, View view)
  {
    fragment.webPage = Utils.findRequiredViewAsType(view, R.id.web_page, "field 'webPage'", WebView.class);
  }
  
  // Nothing is released here.
  @Override
  public void unbind() {}
}
