/*
 * Connects FeaturedViewHolder to the home_featured layout. It assigns the title TextView and the
 * list RecyclerView, found by id in source, into the holder's fields when ButterKnife.bind runs,
 * and unbind nulls them.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeAdapter$FeaturedViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter.FeaturedViewHolder target;

  public HomeAdapter$FeaturedViewHolder_ViewBinding(HomeAdapter.FeaturedViewHolder target,
      View source) {
    this.target = target;

    target.featuredTitle = Utils.findRequiredViewAsType(source, R.id.featuredTitle, "field 'featuredTitle'", TextView.class);
    // featuredRecyclerView is read from R.id.featuredList, not from an id with the field's own
    // name.
    target.featuredRecyclerView = Utils.findRequiredViewAsType(source, R.id.featuredList, "field 'featuredRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeAdapter.FeaturedViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuredTitle = null;
    target.featuredRecyclerView = null;
  }
}
