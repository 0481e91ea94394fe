/*
 * Connects ProfileAboutFragment's three view fields to the views with matching ids in the inflated
 * layout; ButterKnife's findRequiredViewAsType throws when an id is missing or the view has
 * another type. unbind nulls the fields and the stored target.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ProfileAboutFragment_ViewBinding implements Unbinder {
  public ProfileAboutFragment target;

  public ProfileAboutFragment_ViewBinding(ProfileAboutFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.profileAboutTitle, "field 'titleView'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.profileAboutBackButton, "field 'backButton'", ImageView.class);
    target.webpage = Utils.findRequiredViewAsType(source, R.id.profileAboutWebpage, "field 'webpage'", WebView.class);
  }

  @Override
  public void unbind() {
    ProfileAboutFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.backButton = null;
    target.webpage = null;
  }
}
