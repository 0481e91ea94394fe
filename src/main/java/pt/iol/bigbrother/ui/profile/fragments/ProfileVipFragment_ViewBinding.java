/*
 * Assigns ProfileVipFragment's title, back button and WebView fields from the profile_about layout
 * ids the fragment inflates, with findRequiredViewAsType throwing on a missing or mistyped view.
 * unbind clears the target before nulling the three fields, so a repeated call throws
 * IllegalStateException.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ProfileVipFragment_ViewBinding implements Unbinder {
  public ProfileVipFragment target;

  public ProfileVipFragment_ViewBinding(ProfileVipFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.profileAboutTitle, "field 'titleView'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.profileAboutBackButton, "field 'backButton'", ImageView.class);
    target.webpage = Utils.findRequiredViewAsType(source, R.id.profileAboutWebpage, "field 'webpage'", WebView.class);
  }

  @Override
  public void unbind() {
    ProfileVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.backButton = null;
    target.webpage = null;
  }
}
