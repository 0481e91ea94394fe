/*
 * Connects AdViewHolder to its single view. The constructor finds R.id.homeAd in source as a
 * RelativeLayout and stores it in the holder, failing if it is absent. unbind nulls it, and a
 * second unbind throws because target is already cleared.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeAdapter$AdViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter.AdViewHolder target;

  public HomeAdapter$AdViewHolder_ViewBinding(HomeAdapter.AdViewHolder target, View source) {
    this.target = target;

    target.homeAd = Utils.findRequiredViewAsType(source, R.id.homeAd, "field 'homeAd'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeAd = null;
  }
}
